// Stand-in for Google Maps (not served here / needs a device): a fragment showing a plain map view that draws the markers and lines of its GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class SupportMapFragment extends Fragment {
    private MapView mapView;
    private final GoogleMap map = new GoogleMap(() -> {
        if (mapView != null) {
            mapView.invalidate();
        }
    });

    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext(), map);
        return mapView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView = null;
    }

    /** Equirectangular view around the camera target; a tap (or performClick, at the center) picks a point. */
    static class MapView extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX = -1;
        private float lastY = -1;

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(Color.rgb(229, 227, 223));
            setClickable(true);
        }

        private double pixelsPerDegree() {
            // 256 pixels span 360 degrees at zoom 0, doubling per zoom step, so zoom 2 gives about
            // 2.84 px per degree; latitude is linear here, not Mercator as in the library.
            return 256 * Math.pow(2, map.getCameraPosition().zoom) / 360;
        }

        private float x(LatLng point) {
            return (float) (getWidth() / 2.0 + (point.longitude - map.getCameraPosition().target.longitude) * pixelsPerDegree());
        }

        private float y(LatLng point) {
            return (float) (getHeight() / 2.0 - (point.latitude - map.getCameraPosition().target.latitude) * pixelsPerDegree());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            for (Polyline line : map.polylines) {
                // The options' color and width are ignored: every line is red and 6 pixels wide,
                // unlike the library.
                paint.setColor(Color.RED);
                paint.setStrokeWidth(6);
                List<LatLng> points = line.getPoints();
                for (int i = 1; i < points.size(); i++) {
                    canvas.drawLine(x(points.get(i - 1)), y(points.get(i - 1)), x(points.get(i)), y(points.get(i)), paint);
                }
            }
            paint.setTextSize(28);
            for (Marker marker : map.markers) {
                paint.setColor(Color.RED);
                canvas.drawCircle(x(marker.getPosition()), y(marker.getPosition()), 12, paint);
                if (marker.getTitle() != null) {
                    paint.setColor(Color.BLACK);
                    canvas.drawText(marker.getTitle(), x(marker.getPosition()) + 16, y(marker.getPosition()), paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            lastX = event.getX();
            lastY = event.getY();
            return super.onTouchEvent(event);
        }

        @Override
        public boolean performClick() {
            super.performClick();
            CameraPosition camera = map.getCameraPosition();
            LatLng point = camera.target;
            if (lastX >= 0 && getWidth() > 0) {
                point = new LatLng(camera.target.latitude - (lastY - getHeight() / 2.0) / pixelsPerDegree(),
                        camera.target.longitude + (lastX - getWidth() / 2.0) / pixelsPerDegree());
            }
            lastX = -1;
            lastY = -1;
            map.click(point);
            return true;
        }
    }
}
