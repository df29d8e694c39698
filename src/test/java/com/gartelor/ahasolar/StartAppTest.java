/*
 * Drives a fresh install through the start sequence under Robolectric with native graphics. The
 * Splash activity is built, the test waits for the intent it starts and checks that it targets
 * Login, then builds Login from that same intent so it sees the extras Splash passed. Login's view
 * tree is laid out at a fixed 480 by 800 size and drawn into a bitmap saved as a PNG, and its
 * visible texts are printed, so the first screen can be checked after the run.
 */
package com.gartelor.ahasolar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The start command: Splash on a new install, through the version check, to the first screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends UiTest {

    @Test
    public void newInstallStartsAtLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The next intent need not exist right after setup, so the test polls for it.
        // peekNextStartedActivity only reads the intent and leaves it queued, so the same intent
        // can be read again below.
        waitUntil("Splash to open the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null
);
        Intent next = shadowOf(splash).peekNextStartedActivity();
        assertNotNull("Splash opened no screen", next);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());

        // Passing Splash's intent makes Login start as it would in the app, with whatever extras
        // Splash added.
        Activity login = Robolectric.buildActivity(Login.class, next).setup().get();
        settle();
        View root = root(login);
        List<String> texts = visibleTexts(root);
        System.out.println("First screen: " + login.getClass().getSimpleName());
        for (String t : texts) {
            System.out.println("  " + t);
        }
        // The root is not attached to a window, so it must be measured with EXACTLY specs and laid
        // out by hand before draw. Without this it can keep a zero size and the saved picture
        // comes out empty.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
