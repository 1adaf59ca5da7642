/*
 * Streams an audio feed through a MediaPlayer shared with the application object, as a bound
 * service. onCreate fetches that player, shows a loading dialog over the main activity and calls
 * setup. setup resets the player, points it at the radio stream and schedules start half a second
 * later; start calls prepareAsync. Once preparation finishes, the prepared listener dismisses the
 * dialog, posts an ongoing notification, starts playback and switches the activity's icon to
 * playing. stop and onDestroy cancel the notification and reset the icon; onDestroy also releases
 * the player and clears the application's reference to it.
 */
package helper;

import activity.MainActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.istiqlaltv.R;

import java.io.IOException;

public class PlayerService extends Service {
	
	/**
	 * Borrowed from HaberApplication in onCreate; onDestroy releases it and sets both this field
	 * and the application's copy to null.
	 */
	private MediaPlayer mMediaPlayer = null;
	
	/**
	 * Built against the main activity in onCreate, shown again by start, and cancelled by the
	 * prepared listener.
	 */
	ProgressDialog mProgress;
	
	NotificationManager notificationManager;
	
	HaberApplication application;
	
	/**
	 * Returned to every binding client, which calls getServiceInstance to invoke this service's
	 * public methods directly.
	 */
	IBinder mBinder = new LocalBinder();
	
	public class LocalBinder extends Binder {
		public PlayerService getServiceInstance(){
			return PlayerService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		
		return mBinder;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		
		Log.v(Constants.LOG_TAG, "PlayerService.onCreate()");

		try {
			
			// If any step in this block throws, the catch below only logs the message, so later
			// fields may be left null.
			application = (HaberApplication)getApplicationContext();
			mMediaPlayer = application.getmMediaPlayer();
			
			notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			
			mProgress = new ProgressDialog(application.getMainActivity()); 
		    mProgress.setMessage(application.getResources().getString(R.string.loading)); 
		    mProgress.show();
		
		    // setup() calls reset() right after this, which discards this source, so the stream
		    // actually prepared is RADIO_URL.
		    mMediaPlayer.setDataSource(this, Uri.parse(Constants.SERVER_URL));
		    
		    mMediaPlayer.setScreenOnWhilePlaying(true);
		    
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
			        Log.v(Constants.LOG_TAG, "Error while playing: " + what + "; " + extra);
			        // Returning false tells MediaPlayer the error was not handled, so it goes on
			        // to call any completion listener.
			        return false;
			    }
			});
			
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){ 
		        @Override 
		        public void onPrepared(MediaPlayer mp)
		        {
		        	showNotification();
		        	if (mProgress.isShowing()){
		                mProgress.cancel(); 
		            }
		        	mMediaPlayer.start(); 

		        	application.getMainActivity().changeIcon(true);
		        }
			});
			
		    setup();
		    
		} catch (Exception ex){
			Log.v(Constants.LOG_TAG, "PlayerService.onCreate().Exception " + ex.getMessage());
		}
	}

	public boolean isPlaying(){
		return mMediaPlayer.isPlaying();
	}
	
	public void setup(){
		Log.v(Constants.LOG_TAG, "setup()");
		try
	    {
				// reset() returns the player to the idle state, the only state where setDataSource
				// is accepted, so setup can be called whatever state the player is in.
				mMediaPlayer.reset();
	    		mMediaPlayer.setDataSource(this, Uri.parse(Constants.RADIO_URL));
				
				mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				 
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent)
				{
				}
				 
				});
				 
				mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
				        Log.v(Constants.LOG_TAG, "Error while playing: " + what + "; " + extra);
				        return false;
				    }
				});
				
				// The dialog is cancelled before playback starts; changeIcon(true) then marks the
				// activity as playing.
				mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){ 
		        @Override 
		        public void onPrepared(MediaPlayer mp)
		        {
		        	showNotification();
		        	if (mProgress.isShowing()){
		                mProgress.cancel(); 
		            }
		        	mMediaPlayer.start(); 

		        	application.getMainActivity().changeIcon(true);
		        }
				});
				
				// The Handler posts to the calling thread's looper, so start runs there 500 ms
				// later.
				Handler handler = new Handler(); 
		        handler.postDelayed(new Runnable() { 
		            @Override 
		            public void run() { 
		                start(); 
		            } 
		        }, 500);
				
	        }catch(IllegalArgumentException e) { 
	            e.printStackTrace(); 
	        }catch(SecurityException e) { 
	            e.printStackTrace(); 
	        }catch(IllegalStateException e) { 
	            e.printStackTrace(); 
	        }catch(IOException e){ 
	            e.printStackTrace(); 
	        } 
	}

	/**
	 * prepareAsync returns at once and the prepared listener finishes the job. An
	 * IllegalStateException is only printed, and the dialog shown just before it stays up.
	 */
	public void start(){
		try {
			
			mProgress.setMessage("radio: " + application.getResources().getString(R.string.loading)); 
			mProgress.show(); 
			
			mMediaPlayer.prepareAsync();
		} catch (IllegalStateException e) { 
            e.printStackTrace(); 
        }
	}
	
	public void restart(){
		mMediaPlayer.reset();
		// The stream type has to be set before preparation, which setup's delayed start performs.
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		setup();
		showNotification();
		Handler handler = new Handler(); 
        handler.postDelayed(new Runnable() { 
            @Override 
            public void run() { 
                start(); 
            } 
        }, 500);
	}
	
	public void stop(){
        mMediaPlayer.stop();
        clearNotification();
	}
	
	public void release(){
		mMediaPlayer.stop();
        clearNotification();
	}
	
	@Override
	public void onDestroy(){
		Log.v(Constants.LOG_TAG, "service destroy");
		super.onDestroy();
		
		// Also calls changeIcon(false) on the main activity through clearNotification.
		clearNotification();
	
		mMediaPlayer.stop();
		// Frees the player's native resources; a new one is made for the next start.
		mMediaPlayer.release();
		mMediaPlayer = null;
		
		application.setmMediaPlayer(null);
	}
	
	private void showNotification(){
	  
		if(notificationManager == null) {
	      notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	  }
	  
	  // The fixed id 1 used with notify makes each call replace the single notification, which
	  // clearNotification cancels by the same id.
	  Notification notification = new Notification(R.drawable.ic_launcher, getString(R.string.app_name),System.currentTimeMillis());
	  Intent notificationIntent = new Intent(this, MainActivity.class);
	  notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
	  
	  // Tapping the notification brings MainActivity forward; SINGLE_TOP reuses an instance
	  // already at the top instead of stacking a new one.
	  PendingIntent radioIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
	  
	  notification.setLatestEventInfo(this,  getString(R.string.app_name), getString(R.string.app_name), radioIntent );
	  // FLAG_NO_CLEAR stops the user's clear-all from removing it, so only cancel(1) takes it
	  // down.
	  notification.flags = Notification.FLAG_NO_CLEAR;
	  
	  notificationManager.notify(1, notification); 
	}
	
	public void clearNotification(){
		notificationManager.cancel(1);
		application.getMainActivity().changeIcon(false);
	}
}
