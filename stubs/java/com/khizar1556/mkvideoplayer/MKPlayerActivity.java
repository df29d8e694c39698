// Stand-in for MKVideoPlayer (not served here): a full-screen activity playing the "url" extra with MKPlayer.
package com.khizar1556.mkvideoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class MKPlayerActivity extends Activity {
    private MKPlayer player;

    public static Config configPlayer(Activity activity) {
        return new Config(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new MKPlayer(this);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            player.play(url);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.onDestroy();
    }

    public static class Config {
        private final Activity activity;

        Config(Activity activity) {
            this.activity = activity;
        }

        public void play(String url) {
            activity.startActivity(new Intent(activity, MKPlayerActivity.class).putExtra("url", url));
        }
    }
}
