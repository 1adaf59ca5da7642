/*
 * Shows a grid of photos that match a search string. The string comes from the launching intent
 * and is sent to the album search endpoint. AlbumDownloadManager shows a progress dialog, fetches
 * the response on a worker thread, then parses it on the UI thread into Albumicerik objects and
 * adds them to the adapter. A tap on a photo hands the albumler list to the shared
 * HaberApplication and opens FullImageActivity at the tapped position.
 */
package activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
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

public class AlbumSearchFragment extends SherlockFragmentActivity {
	
	
	private GridView gridView;
	
	AlbumAdapter adapter;
	ArrayList<Albumicerik> albumler;
	HaberApplication app;
	private String query = "0";
	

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
	    // Replaces the initial "0" with the "STR" extra, which holds the text to search for.
	    query = intent.getStringExtra("STR");
	    
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent i = new Intent(getApplicationContext(), FullImageActivity.class);
				i.putExtra("position", position);
				// The viewer receives only the position as an extra and gets the photo list from
				// the application object, so this must precede startActivity.
				app.setAlbumler(albumler);
				startActivity(i);	
			}
	    });
	    
	    // Uri.encode percent-escapes the search text, so "a b&c" is sent as str=a%20b%26c and
	    // cannot break the query string. limit=30 asks the server for at most 30 results.
	    grabURL(Constants.ALBUM_SEARCH + "?limit=30&str=" + Uri.encode(query));
	}
	
	public void grabURL(String url) {
	    AlbumDownloadManager ad = new AlbumDownloadManager(this);
	    ad.execute(url);
	}

	
	/**
	 * Runs one search request: the dialog is shown before the request starts, the response is
	 * downloaded off the UI thread, and the grid is filled when the task finishes.
	 */
	private class AlbumDownloadManager extends AsyncTask<String, Void, String> {
		private final ProgressDialog dialog;
	 	private final AlbumSearchFragment context;
	 	
	    public AlbumDownloadManager(AlbumSearchFragment context) {
	        super();
	        this.context = context;
	        this.dialog = new ProgressDialog(this.context);
	    }
	 
	    @Override
	    protected String doInBackground(String... params) {
	        DefaultHttpClient httpClient;
	        HttpGet httpGet;
	        HttpResponse response = null;
	        // Any exception in the block below is swallowed and leaves text empty.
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

				// The request is bounded by a 10 s connect timeout and a 20 s timeout on each wait
				// for data.
				response = httpClient.execute(httpGet);
				InputStream inputStream = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream));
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
	        this.dialog.setMessage(getResources().getString(R.string.loading));
	        this.dialog.show();
	    }
	 
	    @Override
	    protected void onPostExecute(String text) {
	        try {
	        	GsonBuilder gsonb = new GsonBuilder();
				Gson gson = gsonb.create();
				
				// For empty text, such as after a failed download, Gson returns null.
				// photos.length then throws, and the catch only logs the text and the message. A
				// JSON array of two objects yields two photos.
				Albumicerik[] photos = gson.fromJson(text, Albumicerik[].class);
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
			
			// Outside the try, so the dialog is dismissed even when parsing failed.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
	    }
	 
	}

}
