package helper;

import activity.MainActivity;

import android.app.Application;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;

import model.Albumicerik;
import model.Haberler;

/**
 * Holds what the screens and PlayerService share: the main activity, the radio's player, the
 * album handed to FullImageActivity and the news loaded for each category.
 */
public class HaberApplication extends Application {

	private MainActivity mainActivity;
	private MediaPlayer mMediaPlayer;
	private ArrayList<Albumicerik> albumler;
	private final HashMap<String, ArrayList<Haberler>> haberler = new HashMap<String, ArrayList<Haberler>>();

	public MainActivity getMainActivity() {
		return mainActivity;
	}

	public void setMainActivity(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public MediaPlayer getmMediaPlayer() {
		return mMediaPlayer;
	}

	public void setmMediaPlayer(MediaPlayer mMediaPlayer) {
		this.mMediaPlayer = mMediaPlayer;
	}

	public ArrayList<Albumicerik> getAlbumler() {
		return albumler;
	}

	public void setAlbumler(ArrayList<Albumicerik> albumler) {
		this.albumler = albumler;
	}

	public void addHaber(String catId, ArrayList<Haberler> list) {
		haberler.put(catId, list);
	}
}
