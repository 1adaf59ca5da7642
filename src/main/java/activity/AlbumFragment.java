/*
 * Shows the photos of one album in a grid. onCreate reads the album id from the launching intent,
 * sets up the grid over an AlbumAdapter and starts AlbumDownloadManager on that album's URL. The
 * task shows a progress dialog and downloads the response on a worker thread. Back on the UI
 * thread it parses the response with Gson into Albumicerik objects, adds them to the adapter and
 * dismisses the dialog. A tap on a photo hands the albumler list to the shared HaberApplication
 * and opens FullImageActivity at that position; the action bar home button closes the screen.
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

import lazylist.AlbumAdapter;

import model.Albumicerik;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AlbumFragment extends SherlockFragmentActivity {
	
	
	private GridView gridView;
	
	AlbumAdapter adapter;
	ArrayList<Albumicerik> albumler;
	HaberApplication app;
	private String albumId = "0";
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.album_grid);
	    
	    albumler = new ArrayList<Albumicerik>();
	    app = ((HaberApplication) getApplication());
	    adapter = new AlbumAdapter(this, albumler);

	    gridView = (GridView) findViewById(R.id.grid_view);
	    gridView.setAdapter(adapter);
	    
	    Intent intent = getIntent();
	    // Replaces the initial "0". If the intent carries no "ID" extra, getStringExtra gives null
	    // and the request URL ends in "/null".
	    albumId = intent.getStringExtra("ID");
	    
	    ActionBar ab = getSupportActionBar();
		ab.setTitle(getResources().getString(R.string.home));
		ab.setDisplayHomeAsUpEnabled(true);

	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Only the tapped position travels in the intent. The list reaches the viewer
				// through the application object, so setAlbumler must run before startActivity.
				Intent i = new Intent(getApplicationContext(), FullImageActivity.class);
				i.putExtra("position", position);
				app.setAlbumler(albumler);
				startActivity(i);	
			}
	    });
	    
	    // Example: an "ID" extra of "12" requests Constants.ALBUM_URL + "/12". The download starts
	    // once, when the activity is created.
	    grabURL(Constants.ALBUM_URL + "/" + albumId);
	}
	
	public void grabURL(String url) {
	    AlbumDownloadManager ad = new AlbumDownloadManager(this);
	    ad.execute(url);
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
	 * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker.
	 * The inner class reaches the outer adapter and getResources directly.
	 */
	private class AlbumDownloadManager extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog;
	 	private final AlbumFragment context;
	 	
	    public AlbumDownloadManager(AlbumFragment context) {
	        super();
	        this.context = context;
	        // The dialog is built on the activity, so it belongs to this screen's window.
	        this.dialog = new ProgressDialog(this.context);
	    }
	 
	    @Override
	    protected String doInBackground(String... params) {
	        DefaultHttpClient httpClient;
	        HttpGet httpGet;
	        HttpResponse response = null;
	        // Any exception below is swallowed and leaves text empty. Gson returns null for empty
	        // input, so photos.length then throws in onPostExecute and the failure is only logged.
	        String text = "";
			try {
				httpClient = new DefaultHttpClient();

				String url = params[0];
				Log.v(Constants.LOG_TAG,"album: " + url);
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

				// Blocks the worker thread. The timeouts above bound the connect phase to 10 s and
				// each wait for data to 20 s.
				response = httpClient.execute(httpGet);
				InputStream inputStream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
				String str;
				text = "";
				// readLine drops line breaks, so the lines are joined with no separator. For JSON
				// this is harmless, because line breaks there are only whitespace between tokens.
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
				
				// Expects a top-level JSON array: [{...},{...}] yields two photos. A JSON object
				// or malformed text throws and lands in the catch below.
				Albumicerik[] photos = gson.fromJson(text, Albumicerik[].class);
				// An empty array [] adds nothing and skips the adapter refresh.
				if(photos.length > 0) {
					for(Albumicerik data : photos) {
						adapter.add(data);
					}
					adapter.notifyDataSetChanged();
				}	        
	        } catch (Exception e) {
	        	Log.v(Constants.LOG_TAG,"cat_result-"+ text);
				Log.v(Constants.LOG_TAG,"cat_exception-"+ e.getMessage());	
			}
			
			// Runs after the try/catch, so the dialog closes whether parsing succeeded or failed.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
	    }
	 
	}

}
