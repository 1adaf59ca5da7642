package activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.istiqlaltv.R;

import helper.Constants;
import helper.HaberApplication;
import helper.YazarAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import model.Yazarlar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Lists authors in pages of 20, fetching the next page when the list is scrolled to its end.
 * Tapping an author opens YazarHomeActivity with that author's id.
 */
public class YazarlarFragment extends SherlockFragmentActivity {

	ArrayList<Yazarlar> yazarlar;
	YazarAdapter adapter;
	public String catLink;
	public String catName;
	HaberApplication app;
	ListView list;
	public boolean firstLoad = true;
	NewsDownloadManager nm;
	/**
	 * Offset sent to the server. It rises by one per received author. With offset 0 and 20
	 * authors returned, the next request uses offset 20.
	 */
	int start = 0;
	int limit = 20;
	/**
	 * Blocks further requests while true. It is reset after a non-empty page and after a failure.
	 * An empty page leaves it true, which stops paging.
	 */
	boolean loadingMore = false;
	int mPrevTotalItemCount;
	View loadMoreView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		start = 0;
		app = (HaberApplication) getApplicationContext();
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.home));
		actionBar.setDisplayHomeAsUpEnabled(true);

		this.list = (ListView) findViewById(R.id.list);

		yazarlar = new ArrayList<Yazarlar>();
		

		
		adapter = new YazarAdapter(getApplicationContext(), yazarlar);
		//get the loadmore view from layout xml
		LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(
			      LAYOUT_INFLATER_SERVICE);
		loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
		//add footer before adding the adapter, else the footer will not load! Not selectable: it is no author.
		this.list.addFooterView(loadMoreView, null, false);
		//set the adapter to the list view
		
		list.setAdapter(adapter);
		list.setTextFilterEnabled(true);

		
		catLink = "0";

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> a, View view,
					int position, long id) {

				Yazarlar author = (Yazarlar) a.getItemAtPosition(position);
					Intent in = new Intent(getApplicationContext(),
							YazarHomeActivity.class);

					in.putExtra("ID", author.getId());

					startActivity(in);

			}
		});

		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				
				
				// No explicit first request is made. With only the footer shown, the last visible
				// index equals the total count, so the first scroll callback loads page one.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if( (lastInScreen == totalItemCount) && !(loadingMore))
				{
					String finalAddress = Constants.YAZAR_URL +"?offset=" + start
							+ "&limit=" + limit + "&order=sira";
					grabURl(finalAddress);
				}

			}
		});
	}

	/**
	 * Every activity start from here slides; onBackPressed plays the reverse pair.
	 */
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.slide_out, // animation1
				R.anim.slide_in); // animation2
	}

	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in, // animation1
				R.anim.slide_out); // animation2

	}

	public void grabURl(String address) {
		nm = new NewsDownloadManager(this);
									
		nm.execute(address);

	}

	@Override
	public boolean onOptionsItemSelected(
			MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	private class NewsDownloadManager extends AsyncTask<String, Void, String>
	{
		private final ProgressDialog dialog;
		private final YazarlarFragment context;

		public NewsDownloadManager(YazarlarFragment c)
		{
			context = c;
			dialog = new ProgressDialog(context);
		}

		// can use UI thread here
		@Override
		protected void onPreExecute()
		{
			// Set on the UI thread, so no onScroll call starts a second request before this one runs.
			loadingMore = true;
			dialog.setMessage(getResources().getString(R.string.loading));

			dialog.show();

		}

		// automatically done on worker thread (separate from UI thread)
		@Override
		protected String doInBackground(String... address)
		{
			HttpResponse response = null;

			String content = "";

			try
			{

				 DefaultHttpClient client = new DefaultHttpClient();
				 Log.v(Constants.LOG_TAG, address[0]);
				 HttpGet httpGet = new HttpGet(address[0]);
				 HttpParams httpParameters = new BasicHttpParams();
				 int timeoutConnection = 10000;
				 HttpConnectionParams.setConnectionTimeout(httpParameters,
				 timeoutConnection);
				 int timeoutSocket = 20000;
				 HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				 httpGet.setParams(httpParameters);
				 response = client.execute(httpGet);
				 InputStream is = response.getEntity().getContent();

				
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				String line = "";

				while ((line = reader.readLine()) != null)
					content += line;
			}
			// catching exceptions
			catch (Exception e)
			{
			}

			return content;
		}

		// can use UI thread here
		@Override
		protected void onPostExecute(final String result)
		{
			try
			{
				GsonBuilder gsonb = new GsonBuilder();
				Gson gson = gsonb.create();

				Yazarlar[] authors = gson.fromJson(result,
						Yazarlar[].class);

				// An empty response parses to null. Reading its length throws, which lands in the
				// catch below, with the footer kept and loadingMore cleared for the next scroll.
				if (authors.length != 0)
				
				{
					
					for (Yazarlar author : authors)
					{
						start++;
						adapter.add(author);				
						
					
					}
					// Refreshes once per page rather than per item.
					adapter.notifyDataSetChanged();
					loadingMore = false;
				}
				else
				{
					//remove the footer if loaded all
					list.removeFooterView(loadMoreView);
				}

			}
			catch (Exception e)
			{

				Log.v(Constants.LOG_TAG, "cat_result-" + result);
				Log.v(Constants.LOG_TAG, "cat_exception-" + e.getMessage());
				loadingMore = false;
			}

			if (dialog.isShowing())
				dialog.dismiss();

		}
	}
}
