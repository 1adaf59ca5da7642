package activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.istiqlaltv.R;

import java.util.ArrayList;
import java.util.List;

import model.Haberler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

	MainActivity main;

	@Before
	public void setUp() throws Exception {
		Host.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The list of the category page at that position of the main screen's pager. */
	private ListView page(int position) throws Exception {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		pager.setCurrentItem(position, false);
		// The page in the pager's window: the adapter hands back the fragment that it holds.
		ListView list = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, position))
				.getView().findViewById(R.id.list);
		Host.waitFor(() -> list.getCount() > list.getFooterViewsCount());
		return list;
	}

	/** Scrolls to the end of the list until no footer is left; the items, in order. */
	static List<Object> scrollToTheEnd(ListView list) throws Exception {
		while (list.getFooterViewsCount() > 0) {
			int count = list.getCount();
			list.setSelection(count - 1);
			Host.waitFor(() -> list.getCount() != count);
		}
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < list.getCount(); i++) {
			items.add(list.getItemAtPosition(i));
		}
		return items;
	}

	/**
	 * Calls back twice at the end of the list before the next page's download starts, then runs
	 * that one download, which the news service drops or answers.
	 */
	static void scrollTwiceBeforeTheDownload(ListView list, boolean dropped) {
		// The loading footer is no item: the list takes no tap on it.
		assertFalse(list.getAdapter().isEnabled(list.getCount() - 1));
		List<Runnable> downloads = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		for (int i = 0; i < 2; i++) {
			shadowOf(list).getOnScrollListener().onScroll(list, 0, list.getCount(), list.getCount());
		}
		ShadowPausedAsyncTask.overrideExecutor(null);
		assertEquals(1, downloads.size());
		Host.fail(dropped ? ".*" : null);
		downloads.get(0).run();
		Host.fail(null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<Integer> ids(List<Object> haberler) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object haber : haberler) {
			ids.add(((Haberler) haber).getId());
		}
		return ids;
	}

	@Test
	public void categoryPageListsItsNewsAndFillsTheTicker() throws Exception {
		ListView all = page(1);
		assertEquals(10 + 1, all.getCount());
		StringBuilder ticker = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			ticker.append(((Haberler) all.getItemAtPosition(i)).getTitle()).append(" | ");
		}
		assertEquals(ticker.toString(), ((TextView) main.findViewById(R.id.sondakika)).getText().toString());
		Haberler first = (Haberler) all.getItemAtPosition(0);
		assertEquals(first.getTitle(), ((TextView) all.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
		assertEquals(first.getDate(), ((TextView) all.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());

		all.performItemClick(null, 4, 4);
		Intent intent = shadowOf(main).getNextStartedActivity();
		ArrayList<Haberler> haberler = intent.getParcelableArrayListExtra("haberler");
		assertSame(all.getItemAtPosition(4), haberler.get(intent.getIntExtra("position", -1)));

		List<Object> politics = scrollToTheEnd(page(2));
		assertEquals(9, politics.size());
	}

	/** The ids of all the stand-in's news, newest first. */
	private static List<Integer> allNewestFirst() {
		List<Integer> expected = new ArrayList<Integer>();
		for (int id = 25; id >= 1; id--) {
			expected.add(id);
		}
		return expected;
	}

	@Test
	public void pagingAsksForTheNextOffsetSoNoItemIsSkippedOrRepeated() throws Exception {
		assertEquals(allNewestFirst(), ids(scrollToTheEnd(page(1))));
	}

	@Test
	public void aPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
		ListView all = page(1);
		scrollTwiceBeforeTheDownload(all, true);
		assertEquals(10 + 1, all.getCount());
		assertEquals(allNewestFirst(), ids(scrollToTheEnd(all)));
	}

	@Test
	public void aPageThatComesBackListsItsCategoryAgainFromTheStart() throws Exception {
		List<Integer> first = ids(scrollToTheEnd(page(1)));
		page(4);
		assertEquals(first, ids(scrollToTheEnd(page(1))));
	}
}
