/*
 * Pages through the video list and checks that a video whose embed is "NONE" opens nothing, while
 * others open the player showing title, summary and embed. It also checks that a dropped page is
 * fetched again. With real background threads, it shows that a stalled service ends both video
 * screens' progress dialogs at the read timeout.
 */
package activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.istiqlaltv.R;

import java.util.List;

import model.Videolar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideolarFragmentTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	@Test
	public void videosPageOnAndOpenThePlayerUnlessThereIsNone() throws Exception {
		VideolarFragment screen = Robolectric.buildActivity(VideolarFragment.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		Host.waitFor(() -> list.getCount() > 1);
		// Ten videos plus the loading footer.
		assertEquals(10 + 1, list.getCount());
		assertEquals(((Videolar) list.getItemAtPosition(0)).getBaslik(), ((TextView) list.getChildAt(0)).getText().toString());
		List<Object> videos = CategoryFragmentTest.scrollToTheEnd(list);
		assertEquals(14, videos.size());

		int none = -1;
		for (int i = 0; i < videos.size(); i++) {
			// Ends with the last index whose embed is "NONE", or -1 if there is none.
			none = ((Videolar) videos.get(i)).getEmbed().equals("NONE") ? i : none;
		}
		list.performItemClick(null, none, none);
		assertNull(shadowOf(screen).getNextStartedActivity());

		Videolar video = (Videolar) videos.get(0);
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// The player is built from the tap's intent and shows the embed as text in its
		// youtube_view.
		VideoFragment player = Robolectric.buildActivity(VideoFragment.class, intent).setup().get();
		assertEquals(video.getBaslik(), ((TextView) player.findViewById(R.id.youtube_title)).getText().toString());
		assertEquals(video.getOzet(), ((TextView) player.findViewById(R.id.youtube_ozet)).getText().toString());
		assertEquals(video.getEmbed(), ((TextView) player.findViewById(R.id.youtube_view)).getText().toString());
	}

	@Test
	public void aPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
		VideolarFragment screen = Robolectric.buildActivity(VideolarFragment.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		Host.waitFor(() -> list.getCount() > 1);
		CategoryFragmentTest.scrollTwiceBeforeTheDownload(list, true);
		// The dropped download leaves the first page in place, and scrolling on still gathers all
		// 14 videos.
		assertEquals(10 + 1, list.getCount());
		assertEquals(14, CategoryFragmentTest.scrollToTheEnd(list).size());
	}

	@Test
	public void aStalledServiceEndsTheLoadAtTheTimeout() throws Exception {
		// Both video lists wait on the service at once; each gives up at its 20 s read timeout.
		Host.stall("/videos.*", 40000);
		// Real thread-pool threads let both downloads block on the stalled service at once while
		// the test sleeps, instead of being held by Robolectric's paused executor.
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		Robolectric.buildActivity(VideolarFragment.class).setup();
		Robolectric.buildActivity(VideoSearchFragment.class, new Intent().putExtra("STR", "report")).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Each screen shows its progress dialog while it waits.
		assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
		// A real-time sleep past 20 seconds lets both blocked reads time out; the wait then lets
		// the dismissals reach the main looper.
		Thread.sleep(21000);
		Host.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}
}
