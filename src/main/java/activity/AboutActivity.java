/*
 * Builds the about screen in code, with no layout: a single TextView padded 16 pixels on each side
 * holds the app name, a blank line, then the about text.
 */
package activity;

import android.os.Bundle;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.istiqlaltv.R;

/** The app's name and a short text about it. */
public class AboutActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView about = new TextView(this);
		about.setPadding(16, 16, 16, 16);
		about.setText(getString(R.string.app_name) + "\n\n" + getString(R.string.about));
		setContentView(about);
	}
}
