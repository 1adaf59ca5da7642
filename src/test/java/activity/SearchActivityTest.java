/*
 * Covers the search screen and the three result screens it opens. A radio group picks news, video
 * or photo search, the text travels as the "STR" extra, and a text shorter than three characters
 * stops with a toast. Each result screen is then started with its own query: news and video
 * results page on scroll through the CategoryFragmentTest helpers, and dropped pages are fetched
 * again. Taps open the reader, the player or the full image.
 */
package activity;

import android.content.Intent;
import android.text.Html;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.istiqlaltv.R;

import helper.HaberApplication;

import java.util.HashSet;
import java.util.List;

import model.Albumicerik;
import model.Haberler;
import model.Videolar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	/**
	 * Sets the choice and the text, presses the button and returns the intent that started, or
	 * null if none did; each call takes that intent off the queue.
	 */
	private static Intent search(SearchActivity screen, int choice, String text) {
		((RadioGroup) screen.findViewById(R.id.radioModel)).check(choice);
		((EditText) screen.findViewById(R.id.editText1)).setText(text);
		screen.findViewById(R.id.goBack).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void aTextShorterThanThreeShowsTheToastAndOpensNothing() {
		SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// Two characters is below the three-character minimum, so no screen opens.
		assertNull(search(screen, R.id.radioButton2, "ab"));
		assertEquals("Lutfen 3 karakter text yazin", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachChoiceOpensItsResultScreen() {
		SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The button ids do not follow the screens' order: radioButton2 is news, radioButton1
		// video and radioButton3 photos.
		int[] choices = { R.id.radioButton2, R.id.radioButton1, R.id.radioButton3 };
		Class<?>[] screens = { HaberlerFragment.class, VideoSearchFragment.class, AlbumSearchFragment.class };
		for (int i = 0; i < choices.length; i++) {
			// One search screen serves all three searches; because search consumes each intent,
			// every check sees only its own launch.
			Intent intent = search(screen, choices[i], "railway");
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals("railway", intent.getStringExtra("STR"));
		}
	}

	@Test
	public void newsSearchListsEachMatchOnceAndOpensIt() throws Exception {
		HaberlerFragment screen = Robolectric.buildActivity(HaberlerFragment.class, new Intent().putExtra("STR", "the")).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		// More than one row means at least one item has arrived besides the loading footer.
		Host.waitFor(() -> list.getCount() > 1);
		List<Integer> ids = CategoryFragmentTest.ids(CategoryFragmentTest.scrollToTheEnd(list));
		assertEquals(19, ids.size());
		// 19 matches across all pages, and an equal-sized set shows that paging repeated none of
		// them.
		assertEquals(ids.size(), new HashSet<Integer>(ids).size());
		for (int i = 0; i < ids.size(); i++) {
			Haberler haber = (Haberler) list.getItemAtPosition(i);
			// Every match holds the query in its title or text, ignoring case.
			assertTrue((haber.getTitle() + haber.getText()).toLowerCase().contains("the"));
		}

		Haberler tapped = (Haberler) list.getItemAtPosition(2);
		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// The reader is built from the intent the tap started and must show the tapped item's
		// title, date and its HTML text rendered as plain text.
		ReadNewsActivity read = Robolectric.buildActivity(ReadNewsActivity.class, intent).setup().get();
		TextView title = (TextView) read.findViewById(R.id.newsTitle);
		// The reader fills its title only after its own load, so the test waits for text.
		Host.waitFor(() -> title.length() > 0);
		assertEquals(tapped.getTitle(), title.getText().toString());
		assertEquals(tapped.getDate(), ((TextView) read.findViewById(R.id.newsDate)).getText().toString());
		assertEquals(Html.fromHtml(tapped.getText()).toString(), ((TextView) read.findViewById(R.id.newsText)).getText().toString());
	}

	@Test
	public void searchPagesThatFailAreAskedForAgainOnTheNextScroll() throws Exception {
		Intent search = new Intent().putExtra("STR", "the");
		ListView news = (ListView) Robolectric.buildActivity(HaberlerFragment.class, search).setup().get().findViewById(R.id.list);
		Host.waitFor(() -> news.getCount() > 1);
		// One news page download is dropped, yet all 19 items still arrive, so the failed page is
		// requested again.
		CategoryFragmentTest.scrollTwiceBeforeTheDownload(news, true);
		assertEquals(19, CategoryFragmentTest.scrollToTheEnd(news).size());

		// The same intent is reused, with its query replaced, for the video search.
		search.putExtra("STR", "report");
		ListView videos = (ListView) Robolectric.buildActivity(VideoSearchFragment.class, search).setup().get().findViewById(R.id.list);
		Host.waitFor(() -> videos.getCount() > 1);
		CategoryFragmentTest.scrollTwiceBeforeTheDownload(videos, true);
		assertEquals(13, CategoryFragmentTest.scrollToTheEnd(videos).size());
	}

	@Test
	public void videoSearchListsTheMatchesAndOpensThePlayer() throws Exception {
		VideoSearchFragment screen = Robolectric.buildActivity(VideoSearchFragment.class, new Intent().putExtra("STR", "report")).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list);
		Host.waitFor(() -> list.getCount() > 1);
		assertEquals(13, CategoryFragmentTest.scrollToTheEnd(list).size());
		HashSet<String> embeds = new HashSet<String>();
		for (int i = 0; i < list.getCount(); i++) {
			Videolar video = (Videolar) list.getItemAtPosition(i);
			assertTrue((video.getBaslik() + video.getOzet()).toLowerCase().contains("report"));
			embeds.add(video.getEmbed());
		}
		// 13 distinct embeds show that no video is repeated.
		assertEquals(13, embeds.size());

		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoFragment.class.getName(), intent.getComponent().getClassName());
		// The player receives the video's embed string as "EMBED".
		assertEquals(((Videolar) list.getItemAtPosition(0)).getEmbed(), intent.getStringExtra("EMBED"));
	}

	@Test
	public void photoSearchShowsTheMatchesAndOpensThePhoto() throws Exception {
		AlbumSearchFragment screen = Robolectric.buildActivity(AlbumSearchFragment.class, new Intent().putExtra("STR", "harvest")).setup().get();
		GridView grid = (GridView) screen.findViewById(R.id.grid_view);
		Host.waitFor(() -> grid.getCount() > 0);
		// Four photos match "harvest" while their titles start with "Harvest festival", so the
		// match ignores case.
		assertEquals(4, grid.getCount());
		for (int i = 0; i < grid.getCount(); i++) {
			assertTrue(((Albumicerik) grid.getItemAtPosition(i)).getTitle().startsWith("Harvest festival"));
		}
		grid.performItemClick(null, 2, 2);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(FullImageActivity.class.getName(), intent.getComponent().getClassName());
		// The photo screen gets only the position; the grid's item at 2 is the same object as
		// index 2 of the application's album list.
		assertEquals(2, intent.getIntExtra("position", -1));
		assertSame(grid.getItemAtPosition(2), ((HaberApplication) RuntimeEnvironment.getApplication()).getAlbumler().get(2));
	}
}
