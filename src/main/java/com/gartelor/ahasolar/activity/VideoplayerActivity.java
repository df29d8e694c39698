/*
 * Plays one video, whose address comes from the "url" intent extra, in an MKPlayer. The activity
 * forwards its lifecycle, configuration and back-press events to that player so it can pause,
 * resume, react to rotation and release itself.
 */
package com.gartelor.ahasolar.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evotarsolar.app.R;
import com.khizar1556.mkvideoplayer.MKPlayer;

public class VideoplayerActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // When player.onBackPressed() returns true, the back press is consumed and the activity stays open.
        if (player != null && player.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    private MKPlayer player;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player receives each configuration change the activity handles itself, so it can
        // adjust its layout, for example on rotation.
        if (player != null) player.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplayer);
        player = new MKPlayer(this);
        player.onComplete(new Runnable() {
            @Override
            public void run() {
            }
        });
        player.onInfo(new MKPlayer.OnInfoListener() {
            @Override
            public void onInfo(int state, int extra) {

            }
        });
        player.onError(new MKPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                // Playback errors only show a short toast; the activity stays open.
                Toast.makeText(getApplicationContext(), "video play error", Toast.LENGTH_SHORT).show();

            }
        });
        player.setPlayerCallbacks(new MKPlayer.playerCallbacks() {
            @Override
            public void onNextClick() {

            }

            @Override
            public void onPreviousClick() {

            }
        });
        String url = getIntent().getStringExtra("url");
        // play is called after all listeners are attached, so early completion or error events
        // reach them.
        player.play(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Releases the player's resources when the activity is destroyed; the null check
            // guards calls made before the player exists.
            player.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) player.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) player.onResume();
    }
}
