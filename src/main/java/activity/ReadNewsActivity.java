/*
 * Sets up an empty news_page layout, fetches one item as JSON from NEWS_URL plus "/" and the id on
 * a background task, then fills the page through NewsMainActivity.showNews on the main thread.
 */
package activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.gson.Gson;
import com.istiqlaltv.R;

import helper.Constants;

import model.Haberler;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/** Shows the news item whose id arrives in the "ID" extra, loaded from the news service. */
public class ReadNewsActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_page);
		// With no "ID" extra the id is 0, so the request goes to NEWS_URL + "/0".
		new NewsLoader().execute(Constants.NEWS_URL + "/" + getIntent().getIntExtra("ID", 0));
	}

	private class NewsLoader extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				return EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(params[0])).getEntity(), "UTF-8");
			} catch (Exception e) {
				Log.v(Constants.LOG_TAG, "read_exception: " + e.getMessage());
				// Any failure yields an empty string. Gson parses "" to null, so the check in
				// onPostExecute leaves the page unfilled.
				return "";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			Haberler haber = new Gson().fromJson(result, Haberler.class);
			if (haber != null) {
				// The content frame holds the layout set in onCreate, so showNews finds the
				// news_page views under it.
				NewsMainActivity.showNews(findViewById(android.R.id.content), haber);
			}
		}
	}
}
