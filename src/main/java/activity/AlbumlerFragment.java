/*
 * Lists the available albums in a grid. onCreate builds the grid over an ImageAdapter and starts
 * AlbumDownloadManager on Constants.ALBUM_URL. The task shows a progress dialog, reads the
 * response on a worker thread, parses it with Gson into Albumler objects and adds them to the
 * adapter on the UI thread. A tap on an album opens AlbumFragment with that album's id. Opening a
 * screen and pressing back are overridden to play slide animations, and the action bar home button
 * finishes the activity.
 */
package activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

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
import java.util.ArrayList;

import lazylist.ImageAdapter;

import model.Albumler;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AlbumlerFragment extends SherlockFragmentActivity {
	
	private GridView gridView;
	ImageAdapter adapter;
	ArrayList<Albumler> albumler;
	HaberApplication app;
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.grid_layout);
	    albumler = new ArrayList<Albumler>();
	    adapter = new ImageAdapter(this, albumler);

	    gridView = (GridView) findViewById(R.id.gridView1);
	    gridView.setAdapter(adapter);

	    // The download runs asynchronously, so the action bar and click listener below are set up
	    // before any result arrives.
	    grabURL(Constants.ALBUM_URL);
	    
	    ActionBar ab = getSupportActionBar();
		ab.setTitle(getResources().getString(R.string.home));
		ab.setDisplayHomeAsUpEnabled(true);
		       
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent i = new Intent(getApplicationContext(), AlbumFragment.class);
				// Reads the album from the adapter, which holds the items added in onPostExecute.
				Albumler album = adapter.getAlbum(position);
				Log.v(Constants.LOG_TAG,"selected: " + album.getId());
				// The id is turned into a String because AlbumFragment reads it with
				// getStringExtra, which returns null for an extra of another type. Example: id 12
				// is sent as "12".
				i.putExtra("ID", album.getId() + "");
				startActivity(i);
				
			}
	    });

	}
	
	public void grabURL(String url) {
	    AlbumDownloadManager ad = new AlbumDownloadManager(this);
	    ad.execute(url);
	}
	
	/**
	 * Every startActivity from this activity, including the album tap, gets the slide pair.
	 * overridePendingTransition must follow the start call directly to take effect.
	 */
	@Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        
    }
	
	/**
	 * Plays the reverse slide pair when leaving with the back key. The home button calls finish
	 * directly, so it is not animated here.
	 */
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean retValue;
	    
	    switch (item.getItemId()) {
	    	case android.R.id.home:
	    		finish();
	    		retValue = true;
	    		break;
	    	default:
	    		retValue = super.onOptionsItemSelected(item);
	    		break;
	    }
	    
	    return retValue;
	}

	
	/**
	 * Fetches the album list once per activity creation. The dialog is shown in onPreExecute and
	 * closed at the end of onPostExecute.
	 */
	private class AlbumDownloadManager extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog;
	 	private final AlbumlerFragment context;
	 	
	    public AlbumDownloadManager(AlbumlerFragment context) {
	        super();
	        this.context = context;
	        this.dialog = new ProgressDialog(this.context);
	    }
	 
	    @Override
	    protected String doInBackground(String... params) {
	        DefaultHttpClient httpClient;
	        HttpGet httpGet;
	        HttpResponse response = null;
	        // Any exception below is swallowed and leaves text empty.
	        String text = "";
			try {
				httpClient = new DefaultHttpClient();

				String url = params[0];
				Log.v(Constants.LOG_TAG,"grid: " + url);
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

				// Blocks the worker thread for at most 10 s while connecting and 20 s per wait for
				// data.
				response = httpClient.execute(httpGet);
				InputStream inputStream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				String str;
				text = "";
				// Lines are joined without separators, which keeps JSON valid because its line
				// breaks are only whitespace.
				while ((str = reader.readLine()) != null) {
					text += str;
				}

			} catch (Exception e) {
			}
			return text;
	    }
	 
	    @Override
	    protected void onPreExecute() {
	        this.dialog.setMessage(getResources().getString(R.string.loading));
	        this.dialog.show();
	    }
	 
	    @Override
	    protected void onPostExecute(String text) {
	        try {
	        	GsonBuilder gsonb = new GsonBuilder();
				Gson gson = gsonb.create();
				
				// Expects a JSON array of albums. Empty text parses to null, so albums.length
				// throws and the catch only logs.
				Albumler[] albums = gson.fromJson(text, Albumler[].class);
				// An empty array leaves the grid unchanged and skips the refresh.
				if(albums.length > 0) {
					for(Albumler data : albums) {
						adapter.addData(data);
					}
					adapter.notifyDataSetChanged();
				}	        
	        } catch (Exception e) {
	        	Log.v(Constants.LOG_TAG,"cat_result-"+ text);
				Log.v(Constants.LOG_TAG,"cat_exception-"+ e.getMessage());	
			}
			
			
			// Reached after success and failure alike, so the dialog never stays open once the
			// task finishes.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
	    }
	 
	}

}
