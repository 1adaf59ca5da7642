/*
 * Shows a search form with a text field, a radio group that chooses what to search, and a button
 * that opens the matching results activity. The button's handler requires at least three
 * characters and chooses the target activity by the checked radio button's visible text. It passes
 * the query under the "STR" extra. One typeface, loaded from assets in onCreate, styles a radio
 * button and the search button.
 */
package activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.istiqlaltv.R;

import helper.Constants;
import helper.TypefaceSpan;

public class SearchActivity  extends SherlockFragmentActivity {
	private RadioGroup radioModel;
	/**
	 * Both are set again on each click from the checked radio button, so no value carries over
	 * between clicks.
	 */
	private RadioButton selectedRadio;
	private int selectedModel;
	private EditText query;

public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		radioModel = (RadioGroup) findViewById(R.id.radioModel);
		RadioButton radio = (RadioButton) findViewById(R.id.radioButton2);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/UKIJTuT.ttf");
		radio.setTypeface(tf);
		Button search=(Button)findViewById(R.id.goBack);
		query=(EditText)findViewById(R.id.editText1);
		ActionBar ab=getSupportActionBar();
		SpannableString title = new SpannableString(getResources().getString(R.string.app_name));
		// The span runs from index 0 to the title's length, so every character of the app name
		// uses the named face.
		title.setSpan(new TypefaceSpan(this, "UKIJJe"), 0, title.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ab.setTitle(title);
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
		search.setTypeface(tf);
		
		search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				String str=query.getText().toString();
				// A query of "ab" gets the toast below; "abc" or anything longer goes on to the
				// activity choice.
				if(str.length() >=3) {
					selectedModel = radioModel.getCheckedRadioButtonId();
					selectedRadio = (RadioButton) findViewById(selectedModel);
					String txt=selectedRadio.getText().toString();
					// The choice compares the label text as displayed, so these branches depend on
					// the exact strings in the layout. Any other label falls to the last branch.
					if(txt.equals("Xeber" )) {
						Log.v(Constants.LOG_TAG,"search in haber - "+txt);
						Intent theIntent=new Intent(getApplicationContext(), HaberlerFragment.class);
						theIntent.putExtra("STR",query.getText().toString());
						startActivity(theIntent);
					} else if(txt.equals("Video" )) {
						Log.v(Constants.LOG_TAG,"search in video - "+txt);
						Intent theIntent=new Intent(getApplicationContext(), VideoSearchFragment.class);
						theIntent.putExtra("STR",query.getText().toString());
						startActivity(theIntent);
					} else if(txt.equals("Foto" )) {
						Log.v(Constants.LOG_TAG,"search in foto - "+txt);
						Intent theIntent=new Intent(getApplicationContext(), AlbumSearchFragment.class);
						theIntent.putExtra("STR",query.getText().toString());
						startActivity(theIntent);
					} else {
						Log.v(Constants.LOG_TAG,"search in makaleler - "+txt);
						// Opens the same activity as the "Xeber" branch; only the log message
						// differs.
						Intent theIntent=new Intent(getApplicationContext(), HaberlerFragment.class);
						theIntent.putExtra("STR",query.getText().toString());
						startActivity(theIntent);
					}
				} else {
					Toast.makeText(SearchActivity.this, "Lutfen 3 karakter text yazin", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
