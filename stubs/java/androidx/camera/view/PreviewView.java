// Stand-in for CameraX (not served here / needs a device): a plain view in place of the camera preview.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.camera.core.Preview;

public class PreviewView extends View {
    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public Preview.SurfaceProvider createSurfaceProvider() {
        // The provider is empty, so no frames reach this view, unlike CameraX's preview.
        return new Preview.SurfaceProvider() {
        };
    }
}
