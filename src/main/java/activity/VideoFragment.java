/*
 * Plays one YouTube video, with a title and a summary shown below it, all taken from the starting
 * intent. onCreate stores the "EMBED" extra before it starts player initialization, and the
 * success callback later loads that stored value. A missing title or summary leaves its text view
 * as the layout defines it.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.istiqlaltv.R;

public class VideoFragment extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    String video = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);
        final Intent intent = getIntent();
        video = intent.getStringExtra("EMBED");
        final YouTubePlayerView youTubeView = (YouTubePlayerView)findViewById(R.id.youtube_view);
        // Initialization runs asynchronously; its outcome arrives through one of the two listener
        // methods below, since this activity is passed as the listener.
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
       
        // Strip escaping backslashes left in the server text
        TextView baslik = (TextView)findViewById(R.id.youtube_title);
        String name = intent.getStringExtra("NAME");
        if (name != null) {
            baslik.setText(name.replace("\\", ""));
        }
        TextView ozet = (TextView)findViewById(R.id.youtube_ozet);
        String summary = intent.getStringExtra("OZET");
        if (summary != null) {
            ozet.setText(summary.replace("\\", ""));
        }
    }

    public void onInitializationFailure(final YouTubePlayer.Provider provider, final YouTubeInitializationResult error) {
        // Shows the failure reason in a long toast; no further attempt is made.
        Toast.makeText(this, "Oh no! " + error.toString(), Toast.LENGTH_LONG).show();
    }

    public void onInitializationSuccess(final YouTubePlayer.Provider provider, final YouTubePlayer player, final boolean wasRestored) {
        // Cues and starts playing the id that onCreate read from the intent.
        player.loadVideo(video);
    }
    
    @Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final boolean result;
		switch (item.getItemId()) {

		case android.R.id.home:
			// The home item closes this screen and reports the event as handled; any other item
			// goes to the base class.
			finish();
		result= true;
		break;
		default:
			result= super.onOptionsItemSelected(item);
		}
		return result;
	}
}
