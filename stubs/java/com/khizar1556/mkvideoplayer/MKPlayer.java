// Stand-in for MKVideoPlayer (not served here): a platform VideoView added over the activity's content that plays a url.
package com.khizar1556.mkvideoplayer;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

public class MKPlayer {
    private final VideoView videoView;

    public MKPlayer(Activity activity) {
        videoView = new VideoView(activity);
        activity.addContentView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public MKPlayer play(String url) {
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        return this;
    }

    public MKPlayer onComplete(Runnable callback) {
        videoView.setOnCompletionListener(mp -> callback.run());
        return this;
    }

    public MKPlayer onInfo(OnInfoListener listener) {
        videoView.setOnInfoListener((mp, what, extra) -> {
            listener.onInfo(what, extra);
            return true;
        });
        return this;
    }

    public MKPlayer onError(OnErrorListener listener) {
        videoView.setOnErrorListener((mp, what, extra) -> {
            listener.onError(what, extra);
            return true;
        });
        return this;
    }

    /**
     * Drops the callbacks, so onNextClick and onPreviousClick never fire; MKVideoPlayer calls them
     * from its next and previous buttons.
     */
    public void setPlayerCallbacks(playerCallbacks callbacks) {
    }

    public void onPause() {
        videoView.pause();
    }

    public void onResume() {
        videoView.start();
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public interface OnErrorListener {
        void onError(int what, int extra);
    }

    public interface OnInfoListener {
        void onInfo(int what, int extra);
    }

    public interface playerCallbacks {
        void onNextClick();

        void onPreviousClick();
    }
}
