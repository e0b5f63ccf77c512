// Stand-in for AndExoPlayer (not served here): a view that plays the URL with the platform's
// VideoView.
package com.potyvideo.library;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Delegates playback to a platform VideoView that fills the view, not to ExoPlayer.
 */
public class AndExoPlayerView extends FrameLayout {
    private final VideoView videoView;

    public AndExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSource(String url) {
        videoView.setVideoURI(Uri.parse(url));
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady) {
            videoView.start();
        } else {
            videoView.pause();
        }
    }

    public void pausePlayer() {
        videoView.pause();
    }
}
