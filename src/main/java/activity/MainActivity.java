package activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.istiqlaltv.R;

import helper.HaberApplication;
import helper.PlayerService;

/**
 * The launcher screen: the breaking-news ticker over a pager of the home page and one page per
 * category, with the sliding menu in a side pane and the radio, videos, albums and authors in the
 * action bar.
 */
public class MainActivity extends SherlockFragmentActivity {

	HaberApplication application;
	TextView sondakika;
	View menuPane;
	MenuItem radioItem;
	PlayerService playerService;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			playerService = ((PlayerService.LocalBinder) service).getServiceInstance();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			playerService = null;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (HaberApplication) getApplication();
		// PlayerService and the category pages reach this screen through the application.
		application.setMainActivity(this);
		setContentView(R.layout.main);

		sondakika = (TextView) findViewById(R.id.sondakika);
		// A selected single-line text scrolls as a marquee.
		sondakika.setSelected(true);
		menuPane = findViewById(R.id.menuPane);
		getSupportActionBar().setHomeButtonEnabled(true);

		final String[] names = getResources().getStringArray(R.array.category_names);
		final String[] ids = getResources().getStringArray(R.array.category_ids);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return names.length + 1;
			}

			@Override
			public Fragment getItem(int position) {
				return position == 0 ? new HomeActivity() : CategoryFragment.newInstance(names[position - 1], ids[position - 1]);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return position == 0 ? getString(R.string.home) : names[position - 1];
			}
		});
	}

	/** Shows or hides the sliding menu. */
	public void toggle() {
		menuPane.setVisibility(menuPane.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	public void updateSondakika(String text) {
		sondakika.setText(text);
	}

	/** The radio item shows a stop icon while the radio plays, and a play icon otherwise. */
	public void changeIcon(boolean playing) {
		if (radioItem != null) {
			radioItem.setIcon(playing ? R.drawable.ic_radio_stop : R.drawable.ic_radio_play);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		radioItem = menu.findItem(R.id.radio);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			toggle();
			return true;
		case R.id.radio:
			radio();
			return true;
		case R.id.videos:
			startActivity(new Intent(this, VideolarFragment.class));
			return true;
		case R.id.albums:
			startActivity(new Intent(this, AlbumlerFragment.class));
			return true;
		case R.id.authors:
			startActivity(new Intent(this, YazarlarFragment.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void radio() {
		if (playerService == null) {
			// PlayerService plays through the application's player, which its onDestroy drops.
			if (application.getmMediaPlayer() == null) {
				application.setmMediaPlayer(new MediaPlayer());
			}
			Intent intent = new Intent(this, PlayerService.class);
			startService(intent);
			bindService(intent, connection, BIND_AUTO_CREATE);
		} else if (playerService.isPlaying()) {
			playerService.stop();
		} else {
			playerService.restart();
		}
	}
}
