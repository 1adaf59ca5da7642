// The host's part of a run under Robolectric, which stands in for the device here: the news
// service stand-in, and the radio's two streams registered with Robolectric's media player.
package stubs;

import android.net.Uri;
import android.os.Looper;

import helper.Constants;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

public class Host {

	private static NewsServer server;

	/**
	 * Starts the news service stand-in once, points the app at it and registers the streams. The
	 * screen is in touch mode, as a phone's that is tapped, so that lists hold no selection.
	 */
	public static void start() throws IOException {
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		if (server == null) {
			server = new NewsServer(new File("stubs"));
			System.setProperty("haber.server", server.address());
		}
		fail(null);
		for (String stream : new String[] { Constants.SERVER_URL, Constants.RADIO_URL }) {
			// A live stream: an hour long, ready 100 ms after it is asked to prepare.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(stream)),
					new ShadowMediaPlayer.MediaInfo(3600000, 100));
		}
	}

	/** From now on the news service drops each request whose path and query match the pattern; null answers all again. */
	public static void fail(String pattern) {
		stall(pattern, 0);
	}

	/** As fail, but each dropped request first waits that many milliseconds, as on a stalled server. */
	public static void stall(String pattern, long millis) {
		server.stall = millis;
		server.failing = pattern;
	}

	/** Runs the main thread's queue, as the device would, until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("the screen did not get there in 10 s");
	}
}
