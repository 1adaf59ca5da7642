// Stand-in for the YouTube player API, which is not served: a player is a renderer and is not
// rebuilt here. This is the activity that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
