package com.gartelor.ahasolar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.gartelor.ahasolar.backend.Backend;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the tests: the backend stand-in, waiting for background calls, finding views by text. */
@RunWith(AppTestRunner.class)
public abstract class UiTest {
    protected static Backend backend() {
        return AppTestRunner.BACKEND;
    }

    /** Runs the main looper until the condition holds; background tasks (AsyncTask, OkHttp) run meanwhile. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    protected static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment shown in R.id.container of the host, or null. */
    protected static Fragment shown(FragmentActivity host, int containerId) {
        return host.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** Texts of the visible TextViews (buttons and fields included) under the root, in order. */
    protected static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            } else if (hint != null && hint.length() > 0) {
                out.add("[" + hint + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }
}
