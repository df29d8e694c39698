package com.gartelor.ahasolar.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evotarsolar.app.R;
import com.khizar1556.mkvideoplayer.c_2;

/**
 * Plays the video at the "url" intent extra and forwards configuration changes and lifecycle
 * events to the player.
 */
public class VideoplayerActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // When player.X() returns true, the back press is consumed and the activity stays open.
        if (player != null && player.X()) {
            return;
        }
        super.onBackPressed();
    }

    private c_2 player;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) player.a0(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        player = new c_2(this);
        player.Z(new Runnable() {
            @Override
            public void run() {
            }
        });
        player.d0(new c_2.p() {
            @Override
            public void a(int state, int extra) {

            }
        });
        player.c0(new c_2.o() {
            @Override
            public void a(int what, int extra) {
                // A playback error only shows a toast; the activity stays open.
                Toast.makeText(getApplicationContext(), "video play error", Toast.LENGTH_SHORT).show();

            }
        });
        player.m0(new c_2.s() {
            @Override
            public void a() {

            }

            @Override
            public void b() {

            }
        });
        String url = getIntent().getStringExtra("url");
        player.i0(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // player is assigned only in onCreate, so every forward to it is guarded.
        if (player != null) {
            player.b0();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) player.e0();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) player.g0();
    }
}
