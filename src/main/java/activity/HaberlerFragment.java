package activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.istiqlaltv.R;

import helper.Constants;
import helper.HaberApplication;
import helper.NewsAdapter;
import helper.TypefaceSpan;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import model.Haberler;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Search results screen. It pages through NEWS_SEARCH_URL for the "STR" extra and appends each
 * page when the list is scrolled to its end.
 */
public class HaberlerFragment extends SherlockFragmentActivity {
	ListView list;

	ArrayList<Haberler> haberler;
	NewsAdapter adapter;

	View loadMoreView;

	public String query;
	public String catName;
	public String catLink;

	NewsDownloadManager nm;

	public boolean firstLoad=true;

	int start = 0;
	int limit = 10;
	boolean loadingMore = false;
	HaberApplication app;
	int mPrevTotalItemCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.category);
		start = 0;

		ActionBar bar = getSupportActionBar();
		SpannableString app_name = new SpannableString(getResources().getString(R.string.app_name));
		app_name.setSpan(new TypefaceSpan(this, "UKIJJe"), 0, app_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		bar.setTitle(app_name);
		bar.setDisplayOptions(   		  
				ActionBar.DISPLAY_SHOW_HOME    		  
				| ActionBar.DISPLAY_SHOW_TITLE
				| ActionBar.DISPLAY_SHOW_CUSTOM);


		app = (HaberApplication)getApplicationContext();

		//initializing the objects
		list = (ListView) findViewById(R.id.list);

		haberler = new ArrayList<Haberler>();

		adapter = new NewsAdapter(getApplicationContext(), new ArrayList<Haberler>());


		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
		// The footer is added before setAdapter, not selectable, as it is no news item. It is
		// removed once a page comes back with no items.
		list.addFooterView(loadMoreView, null, false); //Footer Added 		

		//Setting the Adapter to the list
		list.setAdapter(adapter);
		list.setTextFilterEnabled(true);

		catLink = "0";
		
		Intent i = getIntent();
		// "STR" must be present in the extras. It is URL-encoded into each page URL.
		query = i.getExtras().getString("STR");
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			
			@Override  
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
				  
				Haberler h = (Haberler)parent.getItemAtPosition(position);
				Intent i = new Intent(getApplicationContext(), ReadNewsActivity.class);
				i.putExtra("ID", h.getId());
				startActivity(i);
			}  
		});

		list.setOnScrollListener(new AbsListView.OnScrollListener() { 

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) { 
			}  

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { 
				int lastInScreen = firstVisibleItem + visibleItemCount;

				// load the next page when the end of the list is reached
				if(lastInScreen == totalItemCount && !loadingMore)
				{
					// start is sent as the offset. It is advanced once per received item, so after
					// a first page of 10 items the next offset is 10.
					String url = Constants.NEWS_SEARCH_URL + "?offset=" + start + "&limit=" + limit + "&order=id&str=" + Uri.encode(query);
					grabURl(url);
				}
			} 

		}); 			
	}



	public void grabURl(String url){
		nm = new NewsDownloadManager(this);
		nm.execute(url);
	}

	private class NewsDownloadManager extends AsyncTask<String, Void, String>{

		private final HaberlerFragment context;
		private final ProgressDialog dialog;

		public NewsDownloadManager(HaberlerFragment c){
			this.context = c;
			dialog = new ProgressDialog(this.context);
		}

		@Override
		protected String doInBackground(String... params) {
			// Any network or read failure leaves output empty. The exception is dropped, and the
			// empty string goes on to onPostExecute.
			String output = "";

			try {
				HttpClient httpClient = new DefaultHttpClient();
				String url = params[0];
				Log.v(Constants.LOG_TAG, url);
				
				HttpGet httpGet = new HttpGet(url);

				HttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is established.
				// The default value is zero, that means the timeout is not used.
				int timeoutConnection = 10000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT) 
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 20000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				// Apply the timeouts to this request
				httpGet.setParams(httpParameters);

				HttpResponse httpResponse = httpClient.execute(httpGet);
				// Line breaks are dropped while reading. The body is expected to be a single JSON
				// array of Haberler.
				InputStream inputStream = httpResponse.getEntity().getContent();

				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream));

				String line = null;

				while((line = bufferedReader.readLine()) != null){
					output += line;
				}
			}
			catch(Exception e) {

			}
			return output;
		}

		@Override
		protected void onPreExecute() {
			// Set on the UI thread before the request, so further onScroll calls during this load
			// do not start a second task.
			loadingMore = true;
			dialog.setMessage(getResources().getString(R.string.loading));
			dialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				GsonBuilder gsonb = new GsonBuilder();
				Gson gson = gsonb.create();
				// An empty body parses to null, so newses.length throws and the catch below logs
				// the result and lets the next scroll ask again.
				Haberler[] newses  = gson.fromJson(result, Haberler[].class);		

				Log.v(Constants.LOG_TAG, "newses: " + newses.length + "; haberler: " + haberler.size() + ", adapter: " + adapter.getCount());
				if(newses.length != 0){
					for (Haberler a : newses)
					{
						start++;
						adapter.add(a);
						// Items go to both the adapter and haberler. The click handler reads items
						// back from the adapter.
						haberler.add(a);
					}

					adapter.notifyDataSetChanged();
					loadingMore = false;
				}
				else
				{
					 list.removeFooterView(loadMoreView);
				}
				Log.v(Constants.LOG_TAG, "volgd newses: " + newses.length + "; haberler: " + haberler.size() + ", adapter: " + adapter.getCount());
			}
			catch(Exception e){
				Log.v(Constants.LOG_TAG, "cat_result-" + result);
				Log.v(Constants.LOG_TAG, "cat_exception-" + e.getMessage());
				loadingMore = false;
			}

			// Dismissal sits outside the try, so the dialog also closes after a parse failure.
			if(dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
	}
}
