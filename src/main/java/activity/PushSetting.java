/*
 * Settings screen built in code: one checkbox whose state is read from, and written back to, the
 * preference "push" as the string "true" or "false".
 */
package activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.istiqlaltv.R;

import helper.Prefs;

/** One checkbox: whether push news are received, kept in the preferences. */
public class PushSetting extends SherlockActivity {

	public static final String PUSH = "push";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Prefs prefs = new Prefs(this);
		CheckBox push = new CheckBox(this);
		push.setText(R.string.push);
		// A missing value falls back to "false". parseBoolean treats any string other than "true"
		// (in any case) as false.
		push.setChecked(Boolean.parseBoolean(prefs.getValue(PUSH, "false")));
		// The listener is attached after setChecked, so loading the stored state does not write it
		// straight back.
		push.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				prefs.setValue(PUSH, String.valueOf(checked));
				prefs.save();
			}
		});
		setContentView(push);
	}
}
