/*
 * Lists the videos that match a search text, fetching them page by page from the video endpoint as
 * the user scrolls. The scroll listener asks for the next page when the last row, the loading
 * footer included, is on screen and no request is running. NewsDownloadManager downloads the text
 * off the UI thread, then parses it as a JSON array of Videolar and appends the items to the
 * adapter. start and loadingMore are the shared state: start is the offset of the next page, and
 * loadingMore keeps requests one at a time.
 */
package activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.istiqlaltv.R;

import helper.Constants;
import helper.HaberApplication;
import helper.VideoAdapter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import model.Videolar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class VideoSearchFragment extends SherlockFragmentActivity {
	
	 ArrayList<Videolar> videolar;
	    ListView list;
	   HaberApplication app;
	    VideoAdapter adapter;
	    public String catName;
	    public String catLink;
	    public String query;
	    public boolean firstLoad = true;
	    NewsDownloadManager nm;
	    int mPrevTotalItemCount;
	    /**
	     * Offset sent with the next request. It advances once per received item; limit is the
	     * page size.
	     */
	    int start = 0;
	    int limit = 10;
	    View loadMoreView;
	    /**
	     * Set from the start of a download until a non-empty page or a failure is handled. An
	     * empty page leaves it set, so paging stops there.
	     */
	    boolean loadingMore = false;
	    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	    	  super.onCreate(savedInstanceState);
	          setContentView(R.layout.category);
	          start = 0; 
	          app = (HaberApplication)getApplicationContext();
	          list = (ListView)findViewById(R.id.list);
	          videolar=new ArrayList<Videolar>();
	          adapter = new VideoAdapter(this.getApplicationContext(), videolar);
	          LayoutInflater inflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	          loadMoreView = inflater.inflate(R.layout.loadmore, null, false);
	          // Added before setAdapter, because older ListView versions reject footers added
	          // after an adapter is set; not selectable, as it is no video.
	          list.addFooterView(loadMoreView, null, false);
	          list.setAdapter(adapter);
	          list.setTextFilterEnabled(true);
	          catLink="0";
	          Intent i=getIntent();
	          Bundle extra=i.getExtras();
	          // The search text from SearchActivity, sent again with every page request.
	          query=extra.getString("STR");
	          list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	    @Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	    	final Videolar video = (Videolar)parent.getItemAtPosition(position);
	        	    	final Intent intent = new Intent(getApplicationContext(), VideoFragment.class);
	        	    	// Only the embed value is passed, so the player screen's title and summary
	        	    	// stay as laid out.
	        	    	intent.putExtra("EMBED", video.getEmbed());
	                    startActivity(intent);	                   
	        	    }
	        	});
			      list.setOnScrollListener(new AbsListView.OnScrollListener() {

				          @Override 
				          public void onScrollStateChanged(final AbsListView view, final int scrollState) {
				          }
				  
				          @Override
				          public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
				              // The footer counts as a row, so an empty list has totalItemCount 1.
				              // With the footer visible, 0 plus 1 meets the test, and the first
				              // page loads as soon as the list reports its position.
				              final int lastInScreen = firstVisibleItem + visibleItemCount;
				              // Load the next page once the list is scrolled to its end
				              if(lastInScreen == totalItemCount && !loadingMore) {
				            	
				            	  	// Example: after two full pages start is 20, so the query part
				            	  	// is ?offset=20&limit=10&str= followed by the encoded text, in
				            	  	// which Uri.encode turns a space into %20.
				            	  	final String toUrl = Constants.VIDEO_URL + "?offset="+ start+"&limit="+limit+"&str="+Uri.encode(query);
				            
				            	  // Each call builds a new task, because an AsyncTask instance can
				            	  // run only once.
				            	  grabURl(toUrl);
				              }
				          }
			        	});
	     }
	    
	    @Override
		public void startActivity(Intent intent) {
	        super.startActivity(intent);
	        // Every activity started from here, the player included, gets this slide pair;
	        // onBackPressed applies the same two animations in reverse order.
	        overridePendingTransition(R.anim.slide_out,R.anim.slide_in);
	        
	    }
	    public void onBackPressed() {
	    	super.onBackPressed();
	        overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
	       
	    }
	    public void grabURl(String url) {
	    	nm = new NewsDownloadManager(this);
	    	 nm.execute(url);
	        }
	    private class NewsDownloadManager extends AsyncTask<String, Void, String> {
	    	private final ProgressDialog dialog;
	        private final VideoSearchFragment context;
	        public NewsDownloadManager(VideoSearchFragment context) {
	            this.context = context;
	            dialog = new ProgressDialog(this.context);
	        }
	        @Override
	        protected String doInBackground(final String...args) {
	            // Lines are joined without newline characters, so the parser below receives one
	            // continuous text.
	            StringBuilder builder = new StringBuilder();
	            try{	            	
	                DefaultHttpClient client = new DefaultHttpClient();
	                final String toUrl = args[0];
	                Log.v(Constants.LOG_TAG, toUrl);
	                final HttpGet httpGet = new HttpGet(toUrl);
	                final HttpParams httpParameters = new BasicHttpParams();
	                // Timeouts are in milliseconds: 10 s to connect and 20 s of silence while
	                // reading, after which the request throws into the catch below.
	                int timeoutConnection = 10000;
	                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
	                int timeoutSocket = 20000;
	                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	                // Apply the timeouts to this request
	                httpGet.setParams(httpParameters);
	                HttpResponse response = client.execute(httpGet);
	                InputStream content = response.getEntity().getContent();
	                BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
	                String s = "";
                    while((s = buffer.readLine()) != null){
                    	builder.append(s);
                    	}
	            }catch(Exception e){
	              // on failure whatever was read so far is returned
	            }
	            return builder.toString();
	          }
	        @Override
	        protected void onPreExecute() {
	            // Set on the UI thread, so no onScroll call starts a second request before this
	            // one runs. It blocks further requests until onPostExecute clears it.
	            loadingMore = true;
	        	
	            // Each task shows its own dialog; onPostExecute dismisses it at its end, whichever
	            // path the parse took.
	            this.dialog.setMessage(getResources().getString(R.string.loading));
	            this.dialog.show();
	        }
	        @Override
	        protected void onPostExecute(final String result) {
	            try {         
	                GsonBuilder gsonb = new GsonBuilder();
	                Gson gson = gsonb.create();
	                // The whole text must be one JSON array; any other text throws and is handled
	                // by the catch.
	                Videolar[] videos = gson.fromJson(result, Videolar[].class);
	
	                if(videos.length != 0) {
	                    for(Videolar video : videos) {
	                    	// start counts the items actually received. A full page moves it from
	                    	// 0 to 10, and a short page of 4 moves it from 10 to 14, so the next
	                    	// offset follows the last item shown.
	                    	start++;
	                    	adapter.add(video);
	                    }
	                	 adapter.notifyDataSetChanged();
	                	 loadingMore = false;
	                }
	                else {
	                	// An empty page means no more results. The footer goes away, and because
	                	// loadingMore is still true, onScroll starts no more requests.
	                	list.removeFooterView(loadMoreView);
	                }
	            }
	            catch(final Exception e) {
					Log.v(Constants.LOG_TAG, "cat_result-" + result);
					Log.v(Constants.LOG_TAG, "cat_exception-" + e.getMessage());
					// A failed download (an empty text parses to null) blocks no later page.
					loadingMore = false;
	            }
	            if (dialog.isShowing()) {
	              dialog.dismiss();
	          }
	            }
	        }
	}
