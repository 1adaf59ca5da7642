/*
 * Pages through the authors list, opens an author's newest article and shares it. It enlarges the
 * article's body text with a two-finger spread and with the font buttons. An unknown author id
 * leaves the article empty once its dialog has closed.
 */
package activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.istiqlaltv.R;

import java.util.List;

import model.Yazarlar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YazarlarFragmentTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	/**
	 * Starts the article screen for an author id and returns only once its title is filled, so
	 * callers always get a loaded article.
	 */
	private static YazarHomeActivity article(int author) throws Exception {
		YazarHomeActivity screen = Robolectric.buildActivity(YazarHomeActivity.class, new Intent().putExtra("ID", author)).setup().get();
		Host.waitFor(() -> ((TextView) screen.findViewById(R.id.newsHomeTitle)).length() > 0);
		return screen;
	}

	private static float size(YazarHomeActivity screen) {
		return ((TextView) screen.findViewById(R.id.newsHomeBody)).getTextSize();
	}

	@Test
	public void authorsPageOnAndShowTheNewestArticle() throws Exception {
		YazarlarFragment screen = Robolectric.buildActivity(YazarlarFragment.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		Host.waitFor(() -> list.getCount() > 1);
		// The first page holds 20 authors plus the footer.
		assertEquals(20 + 1, list.getCount());
		assertEquals(((Yazarlar) list.getItemAtPosition(0)).getName(), ((TextView) list.getChildAt(0)).getText().toString());
		// Here the second page is answered rather than dropped: two scroll callbacks before the
		// download starts still produce only one download.
		CategoryFragmentTest.scrollTwiceBeforeTheDownload(list, false);
		List<Object> authors = CategoryFragmentTest.scrollToTheEnd(list);
		assertEquals(25, authors.size());

		int adil = -1;
		for (int i = 0; i < authors.size(); i++) {
			// Ends with the index of the last author whose name starts with "Adil".
			adil = ((Yazarlar) authors.get(i)).getName().startsWith("Adil") ? i : adil;
		}
		list.performItemClick(null, adil, adil);
		// The tap passes the author's id as "ID", and the article screen is started with it.
		YazarHomeActivity article = article(shadowOf(screen).getNextStartedActivity().getIntExtra("ID", -1));
		assertEquals("Adil on the new railway", ((TextView) article.findViewById(R.id.newsHomeTitle)).getText().toString());
		assertEquals("2026-12-10", ((TextView) article.findViewById(R.id.newsHomeDate)).getText().toString());
		assertEquals("The new railway brings the port a day closer.",
				((TextView) article.findViewById(R.id.newsHomeBody)).getText().toString().trim());

		article.findViewById(R.id.btnShare).performClick();
		// The share button starts a chooser whose wrapped intent sits in EXTRA_INTENT; its subject
		// is the title, and its text is a summary line rather than the body.
		Intent share = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Adil on the new railway", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Why the railway line matters.", share.getStringExtra(Intent.EXTRA_TEXT));

		// A two-finger spread enlarges the text.
		float before = size(article);
		long now = SystemClock.uptimeMillis();
		// Fingers go down 100 pixels apart and then move to 300 apart, so the spread grows
		// threefold.
		article.dispatchTouchEvent(touch(now, MotionEvent.ACTION_DOWN, 100));
		// The pointer index shifted into the action marks the second finger, index 1, going down.
		article.dispatchTouchEvent(touch(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		article.dispatchTouchEvent(touch(now, MotionEvent.ACTION_MOVE, 300));
		assertTrue(size(article) > before);
	}

	/**
	 * Builds an event with both fingers at y 300, set symmetrically about x 150; ACTION_DOWN
	 * carries only the first pointer, because only one finger is down then.
	 */
	private static MotionEvent touch(long time, int action, float spread) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// With a spread of 100 the fingers sit at x 100 and 200; with 300 they sit at 0 and
			// 300.
			coords[i].x = 150 + (i == 0 ? -spread / 2 : spread / 2);
			coords[i].y = 300;
		}
		int pointers = action == MotionEvent.ACTION_DOWN ? 1 : 2;
		return MotionEvent.obtain(time, time, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void anAuthorWithNoArticleLeavesTheScreenEmpty() throws Exception {
		YazarHomeActivity screen = Robolectric.buildActivity(YazarHomeActivity.class, new Intent().putExtra("ID", 999)).setup().get();
		// The title never fills for id 999, so the dialog closing is what marks the end of the
		// load.
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((TextView) screen.findViewById(R.id.newsHomeTitle)).length());
	}

	@Test
	public void fontButtonsStepTheTextWithinFifteenToTwentyFive() throws Exception {
		YazarHomeActivity article = article(2);
		// The body starts at 14; a delta of 0 demands exact sizes.
		assertEquals(14, size(article), 0);
		article.findViewById(R.id.fontBig).performClick();
		assertEquals(15, size(article), 0);
		article.findViewById(R.id.fontsSmall).performClick();
		// At 15 the smaller button leaves the size at 15, so 15 is the floor.
		assertEquals(15, size(article), 0);
		for (int tap = 0; tap < 12; tap++) {
			article.findViewById(R.id.fontBig).performClick();
		}
		// Twelve more taps would reach 27 but stop at 25, the ceiling; one smaller step then gives
		// 24.
		assertEquals(25, size(article), 0);
		article.findViewById(R.id.fontsSmall).performClick();
		assertEquals(24, size(article), 0);
	}
}
