/*
 * Home screen fragment with a headline gallery that advances on its own and a list of the latest
 * news. onCreateView wires the list and gallery listeners, then starts MansetLoader. When
 * headlines arrive, its onPostExecute fills an ImageAdapter, adds one numbered indicator button
 * per headline and starts the advance timer. It then starts NewsListLoader to fill the news list.
 * If the headline body does not parse, it returns before that step, so the news list stays empty.
 * The advance cycle is shared between uiHandler, the runnable and the selection listener, all
 * through curPos.
 */
package activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.istiqlaltv.R;

import helper.Constants;
import helper.HaberApplication;
import helper.ImageAdapter;
import helper.LastNewsAdapter;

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

public class HomeActivity extends SherlockFragment implements View.OnClickListener{

	//Manset
	private Gallery mansetGallery;
	private ImageAdapter mansetAdapter;

	private int curPos = 0;
	/**
	 * Milliseconds between automatic advances, so 7 seconds.
	 */
	private int delayTime = 7000;
	
	private View v;
	
	/**
	 * Created with the constructing thread's looper, and the runnable is posted to it as well. A
	 * message therefore cannot be handled until run() has returned and curPos has been
	 * incremented.
	 */
	private Handler uiHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// Wraps past the end. With 12 headlines and curPos at 11, run() makes it 12, and this
			// resets it to 0 so the gallery goes back to the first item.
			if(curPos >= mansetGallery.getCount())
			{
				curPos = 0;
			}
			mansetGallery.setSelection(curPos);
		}
	};

	/**
	 * Static, so it is shared by every instance. It is rebuilt with one button per gallery item
	 * and indexed by gallery position.
	 */
	static Button[] page_text;
	static Button[] newslist;
	static Button[] lastnews;

	//Son Dakika Haberler
	ListView list;
	ArrayList<Haberler> haberler;
	LastNewsAdapter adapter;

	// advances the manset gallery to the next item
	private Runnable run()
	{
		return new Runnable()
		{
			@Override
			public void run()
			{
				uiHandler.sendEmptyMessage(1);
				curPos++;
			}
		};
	}

	/**
	 * Assigned only after headlines have loaded.
	 */
	private Runnable runnable;

	HaberApplication application;
	
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		v = inflater.inflate(R.layout.home, container, false);

		application = (HaberApplication)v.getContext().getApplicationContext();
		
		mansetGallery = (Gallery) v.findViewById(R.id.mansetGallery);

		mansetGallery.setSpacing(2);

		list = (ListView) v.findViewById(R.id.newsListLayout);

		haberler = new ArrayList<Haberler>();

		// Starts empty and is fed the same items as haberler, in the same order, so a list
		// position indexes both.
		adapter = new LastNewsAdapter(v.getContext(), new ArrayList<Haberler>());

		list.setAdapter(adapter);
		list.setTextFilterEnabled(true);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View view, int position, long id) {

				Intent intent = new Intent(v.getContext(), NewsMainActivity.class);  
				// The tapped position and the full haberler list go together, letting
				// NewsMainActivity find the tapped item by index.
				intent.putExtra("position", position);
				intent.putParcelableArrayListExtra ("haberler", haberler);
				startActivity(intent);
			}
		});

		//load manset
		MansetLoader ml = new MansetLoader(v.getContext());
		ml.execute("");

		mansetGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(
					AdapterView<?> parent, View view,
					int position, long id) {

				// Removing before reposting keeps at most one advance pending. Each selection,
				// whether automatic or manual, restarts the 7 second wait.
				uiHandler.removeCallbacks(runnable);
				uiHandler.postDelayed(runnable, delayTime);
				
				// Syncs curPos with a manual selection, so the next advance moves on from the item
				// now shown.
				curPos = position;

				for(int i = 0; i < mansetGallery.getCount(); i++){
					// The selected indicator turns yellow and all others white.
					page_text[i].setTextColor(Color.WHITE);
				}
				page_text[position].setTextColor(Color.YELLOW);


			}
			@Override
			public void onNothingSelected(
					AdapterView<?> parent) {
			}
		});

		mansetGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(v.getContext(), NewsMainActivity.class);
				intent.putExtra("position", position);
				intent.putParcelableArrayListExtra ("haberler", mansetAdapter.getHaberler());
				startActivity(intent);
			}
		});

		return v;
	}

	@Override
	public void onDestroyView() {
		// The auto-advance stops with the gallery that it moves; a new view posts it again.
		uiHandler.removeCallbacks(runnable);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// Indicator buttons have ids 0 to n-1, so a button's id is its gallery position; button
		// "3" has id 2.
		mansetGallery.setSelection(v.getId());
	}
	

	private class MansetLoader extends AsyncTask<String, Void, String> {

		private final Context context;

		public MansetLoader(Context c){
			this.context = c;
		}

		@Override
		protected String doInBackground(String... params) {
			String output = "";

			try {
				HttpClient httpClient = new DefaultHttpClient();

				// The request adds &limit=12 to MANSET_URL.
				HttpGet httpGet = new HttpGet(Constants.MANSET_URL + "&limit=12");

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
				InputStream inputStream = httpResponse.getEntity().getContent();

				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream));

				String line = null;

				while((line = bufferedReader.readLine()) != null){
					output += line;
				}

			}

			catch(final Exception e) {
				// A toast needs the main thread; this runs on a background one.
				mansetGallery.post(new Runnable() {
					@Override
					public void run() {
						// Uses the context passed to the constructor.
						Toast.makeText(context, ("Exception: " + e.getMessage()), Toast.LENGTH_LONG).show();
					}
				});
			}

			// On failure this is an empty string, or whatever lines were read before the error.
			return output;
		}

		@Override
		protected void onPostExecute(String result) {

			Log.v(Constants.LOG_TAG, Constants.MANSET_URL + ": " + result);

			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			Haberler[] mansets = gson.fromJson(result, Haberler[].class);
			// A failed download leaves an empty body, which parses to null: no headlines to show.
			if (mansets == null) {
				return;
			}

			// A new adapter replaces the old one each time this runs.
			mansetAdapter = new ImageAdapter(context);

			for (Haberler manset : mansets)
			{
				// Image URL, title and item are added in step, so index i of each belongs to the
				// same headline. The gallery click handler looks up the item by position.
				mansetAdapter.addImage(Constants.NEWSIMAGE_URL + manset.getPhoto());
				mansetAdapter.addTitle(manset.getTitle());
				mansetAdapter.addHaberler(manset);
			}


			mansetGallery.setAdapter(mansetAdapter);
			LinearLayout oLayout = (LinearLayout) v.findViewById(R.id.indicator);

			oLayout.setBackgroundResource(R.drawable.indicatorlayoutbackgrounds);
			// One button per gallery item, labelled from 1, so item 0 shows "1".
			page_text = new Button[mansetGallery.getCount()];
			for(int i = 0; i < mansetGallery.getCount(); i++){
				page_text[i]= new Button(v.getContext(), null, R.style.MansetButtonText);
				page_text[i].setTextAppearance(v.getContext(), R.style.MansetButtonText);
				page_text[i].setText("" + (i + 1));
				page_text[i].setBackgroundResource(R.drawable.indicatorbackgrounds);
				page_text[i].setId(i);
				page_text[i].setOnClickListener(HomeActivity.this);

				oLayout.addView(page_text[i]);
			}

			// The advance timer starts only once the gallery has items to move through.
			runnable = run();
			uiHandler.postDelayed(runnable, delayTime);

			// Started only here, so the news list loads after the headlines.
			NewsListLoader nl = new NewsListLoader();
			nl.execute("");
		}
	}

	/**
	 * Holds the most recently parsed news array.
	 */
	Haberler[] newses = null;
	boolean first = true;

	private class NewsListLoader extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			String output = "";

			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(Constants.NEWS_URL);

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
		protected void onPostExecute(String result) {
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			newses  = gson.fromJson(result, Haberler[].class);
			// A failed download leaves an empty body, which parses to null: nothing to add.
			if (newses == null) {
				return;
			}
			Log.v(Constants.LOG_TAG, "haberler adedi: " + newses.length);
			// Each item goes into both the adapter and haberler, keeping their positions aligned
			// for the list click handler.
			for (Haberler a : newses) {
				adapter.add(a);
				haberler.add(a);
			}

			first = false;
			
			Log.v(Constants.LOG_TAG, "haberler adedi: " + adapter.getCount());
			
			// Redraws the list once after all items are added.
			adapter.notifyDataSetChanged();
		}
	}

}
