/*
 * Shows the newest article by one author, whose ID arrives as the intent extra "ID". onCreate
 * builds a URL asking for one item in descending id order and starts NewsDownloadManager. That
 * task fetches the text off the UI thread, then parses it with Gson into Makaleler and fills the
 * title, date and body views. Body text size changes in two independent ways: the font buttons
 * move the fontsize counter, and a two-finger pinch scales mRatio. The share button sends the
 * title and summary kept from the last successful load.
 */
package activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.istiqlaltv.R;

import helper.Constants;
import helper.HaberApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import model.Makaleler;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class YazarHomeActivity extends SherlockFragmentActivity implements View.OnTouchListener {

	HaberApplication app;

	TextView title;
	TextView date;
	TextView body;

	
	String baslik;
	String ozet;
	
	ImageButton btnShare, fontSmall, fontBig;
	
	// pinch distance in pixels that doubles the zoom ratio
	static final float STEP = 200;
	float mRatio = 1.0f;
	int mBaseDist;
	float mBaseRatio;
	/**
	 * Counter for the font buttons: the size shown, starting where the text starts. The buttons
	 * keep it within 15..25. It is separate from mRatio, which drives pinch zoom.
	 */
	float fontsize = 14;
	float MaxFontsize = 25;
	float MinFontsize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yazarhome);
		app = (HaberApplication) getApplicationContext();
		Typeface tf = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "fonts/l_10646.ttf");
		
		title = (TextView) findViewById(R.id.newsHomeTitle);
		title.setTypeface(tf);

		date = (TextView) findViewById(R.id.newsHomeDate);

		body = (TextView) findViewById(R.id.newsHomeBody);
		body.setTypeface(tf);
		// Starts at 14 (mRatio 1 + 13), as fontsize does.
		body.setTextSize(mRatio + 13);
		Intent in = getIntent();
		// getExtras() must be non-null here. If the "ID" key is absent, getInt returns 0 and that
		// id is requested.
		int yazarId= in.getExtras().getInt("ID");

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.home));
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		fontSmall = (ImageButton) findViewById(R.id.fontsSmall);
		fontBig = (ImageButton) findViewById(R.id.fontBig);
		btnShare = (ImageButton) findViewById(R.id.btnShare);
		
		fontSmall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pre-decrement lowers the value before applying it, one step a tap. The smallest
				// size applied is 15.
				if(fontsize > MinFontsize)
				body.setTextSize(--fontsize);
				
			}
		});	
		
		fontBig.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Pre-increment works the same way. The largest size applied is 25.
				if(fontsize < MaxFontsize)
				body.setTextSize(++fontsize);
			}
		});
		
		btnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareIt();
			}
		});
		
		// For example, yazarId 7 gives MAKALE_URL + "7?limit=1&order=id%20desc", where %20 is an
		// encoded space.
		String finaladdress = Constants.MAKALE_URL + yazarId +"?limit=1&order=id%20desc";


		grab(finaladdress);
	}

	public void grab(String address) {
		NewsDownloadManager nm = new NewsDownloadManager(this);
		nm.execute(address);

	}

	/**
	 * AsyncTask flow: onPreExecute shows the dialog on the UI thread, doInBackground downloads,
	 * and onPostExecute updates the views and closes the dialog.
	 */
	private class NewsDownloadManager extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog;
		private final YazarHomeActivity context;

		public NewsDownloadManager(YazarHomeActivity c) {
			context = c;
			dialog = new ProgressDialog(context);
		}

		// can use UI thread here
		@Override
		protected void onPreExecute() {

			dialog.setMessage(getResources().getString(R.string.loading));

			dialog.show();

		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected String doInBackground(String... address) {

			HttpResponse response = null;

			// Any exception below is swallowed, so the result is "" or whatever text was read
			// before the failure.
			String content = "";

			try {

				 DefaultHttpClient client = new DefaultHttpClient();
				 Log.v(Constants.LOG_TAG, address[0]);
				 HttpGet httpGet = new HttpGet(address[0]);
				 HttpParams httpParameters = new BasicHttpParams();
				 // Timeouts are in milliseconds: 10 s to connect and 20 s between reads.
				 int timeoutConnection = 10000;
				 HttpConnectionParams.setConnectionTimeout(httpParameters,
				 timeoutConnection);
				 int timeoutSocket = 20000;
				 HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				 httpGet.setParams(httpParameters);
				 response = client.execute(httpGet);
				 InputStream is = response.getEntity().getContent();

				// reading the content
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				String line = "";

				// readLine drops the line breaks, so the lines are joined with no separator. JSON
				// still parses this way.
				while ((line = reader.readLine()) != null)
					content += line;
			}
			// catching exceptions
			catch (Exception e) {
			}

			return content;
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final String result) {
			try {
				GsonBuilder gsonb = new GsonBuilder();
				Gson gson = gsonb.create();

				Makaleler makale = gson.fromJson(result,
						Makaleler.class);

				// Gson returns null for an empty string, so a failed download leaves the views
				// unchanged. Malformed JSON throws instead and is logged below.
				if (makale != null) {

					// Stored for shareIt. These stay null until a load succeeds.
					baslik = makale.getBaslik();
					ozet = makale.getOzet();
					title.setText(makale.getBaslik());
					date.setText(makale.getTarih());
					body.setText(Html.fromHtml(makale.getDetay()));

				}

			} catch (Exception e) {

				Log.v(Constants.LOG_TAG, "cat_result-" + result);
				Log.v(Constants.LOG_TAG, "cat_exception-" + e.getMessage());
			}

			// This runs after the try/catch, so the dialog closes even when parsing fails.
			if (dialog.isShowing())
				dialog.dismiss();

		}
	}
	
	private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, baslik);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, ozet);
        startActivity(Intent.createChooser(sharingIntent, "Faktxeber.com"));
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getPointerCount() == 2) {

			int action = event.getAction();
			// ACTION_MASK strips the pointer-index bits, so ACTION_POINTER_DOWN matches whichever
			// finger lands second.
			int pureaction = action & MotionEvent.ACTION_MASK;
			if (pureaction == MotionEvent.ACTION_POINTER_DOWN) {
				// The distance and ratio are captured when the second finger lands. Later moves
				// scale relative to this baseline rather than compounding.
				mBaseDist = getDistance(event);

				mBaseRatio = mRatio;
			} else {
				// For example, a base of 300 px now at 500 px gives delta 1 and multi 2, so mRatio
				// goes from 1 to 2 and the text size to 15. Pinching in by 100 px gives delta
				// -0.5, about 0.71×.
				float delta = (getDistance(event) - mBaseDist) / STEP;
				float multi = (float) Math.pow(2, delta);
				// The clamp keeps mRatio within 0.1..1024, so the size set below ranges from 13.1
				// to 1037.
				mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));

				// Pinching does not update fontsize, so the next button tap restarts from the
				// button counter.
				body.setTextSize(mRatio + 13);
			}
		}
		// Returns true for every event, including one-finger touches, which are ignored.
		return true;
	}

	int getDistance(MotionEvent event) {
		// Each difference is truncated to int before squaring, so the distance is only
		// approximate.
		int dx = (int) (event.getX(0) - event.getX(1));
		int dy = (int) (event.getY(0) - event.getY(1));
		return (int) (Math.sqrt(dx * dx + dy * dy));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar up arrow simply finishes this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
