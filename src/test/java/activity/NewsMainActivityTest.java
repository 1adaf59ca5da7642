/*
 * Opens the article pager with three Gson-built items at position 1 and checks the shown page's
 * date, plain text and photo. It then moves to the third item and saves it from the menu. The
 * saved-news screen must list only that item, and tapping it opens the pager again with that item
 * first.
 */
package activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.istiqlaltv.R;

import java.util.ArrayList;

import model.Haberler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsMainActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	/**
	 * Each id n gives an item whose title, date, photo name and HTML text all carry n; the date
	 * string is only well formed for single-digit ids.
	 */
	private static ArrayList<Haberler> news(int... ids) {
		ArrayList<Haberler> haberler = new ArrayList<Haberler>();
		for (int id : ids) {
			haberler.add(new Gson().fromJson("{\"id\":" + id + ",\"title\":\"Title " + id + "\",\"date\":\"2026-12-0" + id
					+ "\",\"photo\":\"photo" + id + ".png\",\"text\":\"<p>Text <b>" + id + "</b></p>\"}", Haberler.class));
		}
		return haberler;
	}

	/** The page that the pager shows now. */
	private static View shown(ViewPager pager, ArrayList<Haberler> haberler) {
		// The pager holds neighbouring pages as children too, so the current page is found by
		// matching its title view against the current item's title rather than by child position.
		String title = haberler.get(pager.getCurrentItem()).getTitle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (((TextView) pager.getChildAt(i).findViewById(R.id.newsTitle)).getText().toString().equals(title)) {
				return pager.getChildAt(i);
			}
		}
		// No child with that title means the current page has not been laid out.
		throw new AssertionError("no page shows " + title);
	}

	@Test
	public void showsTheItemSwipesAndSavesIt() throws Exception {
		ArrayList<Haberler> haberler = news(1, 2, 3);
		Intent intent = new Intent().putExtra("position", 1).putParcelableArrayListExtra("haberler", haberler);
		NewsMainActivity screen = Robolectric.buildActivity(NewsMainActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		View page = shown(pager, haberler);
		assertEquals("2026-12-02", ((TextView) page.findViewById(R.id.newsDate)).getText().toString());
		// The HTML markup is rendered away, leaving "Text 2"; trim removes whitespace left over
		// from rendering the paragraph.
		assertEquals("Text 2", ((TextView) page.findViewById(R.id.newsText)).getText().toString().trim());
		ImageView photo = (ImageView) page.findViewById(R.id.newsPhoto);
		// The photo arrives apart from the text, so the test waits for its drawable.
		Host.waitFor(() -> photo.getDrawable() != null);

		pager.setCurrentItem(2);
		// Idling the main looper lets the page change and the new page's views settle before they
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-12-03", ((TextView) shown(pager, haberler).findViewById(R.id.newsDate)).getText().toString());

		// Saving applies to the current item, the third one, which is why the saved list holds
		// only "Title 3".
		shadowOf(screen).clickMenuItem(R.id.save);
		screen.finish();

		SavedNewsesFragment saved = Robolectric.buildActivity(SavedNewsesFragment.class).setup().get();
		ListView list = (ListView) saved.findViewById(R.id.list);
		assertEquals(1, list.getCount());
		assertEquals("Title 3", ((Haberler) list.getItemAtPosition(0)).getTitle());
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(saved).getNextStartedActivity();
		assertEquals(NewsMainActivity.class.getName(), open.getComponent().getClassName());
		// The saved screen opens the pager with the saved item, id 3, first in its list.
		assertEquals(3, ((Haberler) open.getParcelableArrayListExtra("haberler").get(0)).getId());
	}
}
