package activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.istiqlaltv.R;

import helper.Constants;
import helper.HaberApplication;
import helper.NewsAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import model.Haberler;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Paged news list for one category. The next page is requested whenever the end of the list,
 * including its footer, comes into view.
 */
public class CategoryFragment extends SherlockFragment {

	NewsDownloadManager nm;
	public static final String CAT_NAME = "NAME";
	public static final String CAT_ID = "ID";
	public String catName;
	public String catLink;
	public boolean firstLoad = true;
	ListView list;
	
	NewsAdapter adapter;
	HaberApplication app;
	
	View loadMoreView;
	private MainActivity mainActivity;
	
	int mPrevTotalItemCount;
	int start = 0;
	int limit = 10;
	boolean loadingMore = false;
	
	ArrayList<Haberler> haberler;

	private View mainview;

	boolean  first = true;
	
	/**
	 * Name and id travel as arguments so they survive fragment recreation. onCreateView reads
	 * CAT_ID as the category key used in request URLs.
	 */
	public static final CategoryFragment newInstance(String name,String id)
    {
        CategoryFragment f = new CategoryFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString(CAT_NAME, name);
        bdl.putString(CAT_ID, id);
        f.setArguments(bdl);
        return f;
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mainview = inflater.inflate(R.layout.category, container, false);
		// A new view starts paging again from offset 0, with a new adapter and a new haberler
		// list.
		start = 0;
		app = (HaberApplication) mainview.getContext().getApplicationContext();
		mainActivity = app.getMainActivity();
		
		list = (ListView) mainview.findViewById(R.id.list);
		
		haberler = new ArrayList<Haberler>();
		
		// The adapter gets its own list. haberler is filled in the same order in onPostExecute,
		// and the footer comes after all items, so a clicked position indexes haberler.
		adapter = new NewsAdapter(mainview.getContext(),new ArrayList<Haberler>());
		
		loadMoreView = ((LayoutInflater) mainview.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
		.inflate(R.layout.loadmore, null, false);
		// Must come before setAdapter, because older ListView versions throw if a footer is added
		// afterwards.
		// Not selectable: the footer is no news item, so a tap on it opens nothing.
		list.addFooterView(loadMoreView, null, false);
		list.setAdapter(adapter);
		
		
		list.setTextFilterEnabled(true);
		catLink = getArguments().getString(CAT_ID);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {	
				Intent intent = new Intent(mainview.getContext(), NewsMainActivity.class);
				intent.putExtra("position", position);
				// Requires Haberler to be Parcelable. The whole loaded list is sent and the
				// position picks the tapped item.
				intent.putParcelableArrayListExtra("haberler", haberler);
				startActivity(intent);
			}
			
		});
		
		list.setOnScrollListener( new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// totalItemCount counts the footer, so seeing the footer counts as reaching the
				// end. With only the footer present, 0 + 1 == 1, which starts the first page.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// Load the next page once the end of the list is visible
				if(lastInScreen == totalItemCount && !loadingMore) {
					String url = Constants.CATNEWS + catLink + "?offset=" + start + "&limit=" + limit;
					grabURl(url);
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {}
	    });
		
		return mainview;
	}

	
    public void grabURl(String url) {		
    	nm = new NewsDownloadManager();
	    nm.execute(url);
	}
    
    @Override
	public void onResume() {
		Log.v(Constants.LOG_TAG, "CategoryFragment.onResume()");	
		super.onResume();
	}
		
	private class NewsDownloadManager extends AsyncTask<String, Void, String> {

		@Override
	    protected String doInBackground(String... params) {	        
			loadingMore = true;
			DefaultHttpClient httpClient;
	        HttpGet httpGet;
	        HttpResponse response = null;
	        String text = "";
			try {
				httpClient = new DefaultHttpClient();

				String url = params[0];
				Log.v(Constants.LOG_TAG,"url: " + url);
				httpGet = new HttpGet(url);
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

				response = httpClient.execute(httpGet);
				InputStream inputStream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				String str;
				text = "";
				while ((str = reader.readLine()) != null) {
					text += str;
				}

			} catch (Exception e) {
			}
			return text;
	    }
	 
		@Override
	    protected void onPreExecute() {
			// Set on the UI thread before the request, so further onScroll calls during this load
			// do not start a second task.
			loadingMore = true;
	    }
	 
		@Override
	    protected void onPostExecute(String text) {
			try {				
				GsonBuilder gsonb = new GsonBuilder();
				Gson gson = gsonb.create();
				
				String sondakika = "";
				
				Haberler[] newses = gson.fromJson(text, Haberler[].class);

				if(newses.length != 0) {
					
					for(Haberler data : newses) {
						// start is the offset for the next request: the number of items received.
						start++;
						adapter.add(data);
						// For example, titles A and B give "A | B | ", with the trailing separator
						// kept.
						sondakika = sondakika + data.getTitle() + " | ";
						
						haberler.add(data);
					}
					
					// Only the first page of category "0" feeds the main activity's ticker.
					if(first && catLink.equals("0")) {
						mainActivity.updateSondakika(sondakika);
					}
					
					// The whole accumulated list is passed each time, not just this page.
					app.addHaber(catLink, haberler);
					
					first = false;
					adapter.notifyDataSetChanged();
					// Cleared after a non-empty page, and after a failure (below) so that the next
					// scroll asks again. After an empty page it stays true: nothing more to load.
					loadingMore = false;
				}
				else {
					// An empty page means there is nothing more to load, so the footer is removed.
					list.removeFooterView(loadMoreView);
				}
				
			} catch (Exception e) {
				Log.v(Constants.LOG_TAG, "cat_result: " + text);
				Log.v(Constants.LOG_TAG, "cat_exception: " + e.getMessage());
				// A failed download (an empty text parses to null) blocks no later page.
				loadingMore = false;
			}
	    }
	 
	}
	
}
