/*
 * Plays, stops and replays the radio from the main screen's action bar item while PlayerService is
 * driven by a ServiceController. At each step it checks the application's shared MediaPlayer, the
 * progress dialog, notification 1 and whether the item shows the play or the stop icon. Finally,
 * destroying the service must end the player and clear it from the application.
 */
package activity;

import android.app.Application;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;

import com.istiqlaltv.R;

import helper.HaberApplication;
import helper.PlayerService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	private static int icon(MainActivity main) {
		// The resource the radio item's current icon was created from; comparing it tells the play
		// icon from the stop icon.
		return shadowOf(main.radioItem.getIcon()).getCreatedFromResId();
	}

	@Test
	public void radioItemPlaysStopsAndPlaysAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The system creates the service that the activity starts and binds.
		ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class);
		// Registering the service's binder lets the activity's bindService call receive it.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), service.get().onBind(null));
		assertEquals(R.drawable.ic_radio_play, icon(main));

		shadowOf(main).clickMenuItem(R.id.radio);
		// The click starts the service; create is then called by hand through the controller.
		assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		service.create();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		// One second of looper time lets playback begin; then the progress dialog has closed and
		// notification 1 is posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(((HaberApplication) app).getmMediaPlayer().isPlaying());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(shadowOf(notifications).getNotification(1));
		assertEquals(R.drawable.ic_radio_stop, icon(main));

		shadowOf(main).clickMenuItem(R.id.radio);
		assertFalse(((HaberApplication) app).getmMediaPlayer().isPlaying());
		// Stopping cancels notification 1 and switches the icon back to play.
		assertNull(shadowOf(notifications).getNotification(1));
		assertEquals(R.drawable.ic_radio_play, icon(main));

		shadowOf(main).clickMenuItem(R.id.radio);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A third click must play again, so stopping leaves the radio able to restart.
		assertTrue(((HaberApplication) app).getmMediaPlayer().isPlaying());
		assertEquals(R.drawable.ic_radio_stop, icon(main));

		// The service's end frees the player.
		MediaPlayer player = ((HaberApplication) app).getmMediaPlayer();
		service.destroy();
		// The player reference is taken before the destroy because the application's getter
		// returns null afterwards; the shadow's END state shows the player was released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(((HaberApplication) app).getmMediaPlayer());
	}
}
