// Stand-in for the YouTube player API, which is not served: a player is a renderer and is not
// rebuilt here. The view answers initialize() with a player at once, and shows the id of the
// video that the player was asked to load in place of the video.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFF000000);
		setTextColor(0xFFFFFFFF);
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new YouTubePlayer() {
			@Override
			public void loadVideo(String videoId) {
				setText(videoId);
			}
		}, false);
	}
}
