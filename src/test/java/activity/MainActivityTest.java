/*
 * Checks the main screen's frame: the pager's five page titles, the side menu pane that the home
 * button opens and that each row either closes or follows to another screen, the action bar items
 * that open the video, album and author screens, and the about screen's text. A second test shows
 * that the push setting's checkbox keeps its checked state across two separate launches of its
 * screen.
 */
package activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.istiqlaltv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	/**
	 * Takes the next started intent off the queue, so successive calls check successive launches
	 * in order.
	 */
	private static void assertOpens(MainActivity main, Class<?> screen) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void mainScreenShowsPagesMenuAndActions() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		String[] titles = { "Bash Bet", "Xewerler", "Siyaset", "Iqtisad", "Sport" };
		assertEquals(titles.length, pager.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
		}

		View pane = main.findViewById(R.id.menuPane);
		assertEquals(View.GONE, pane.getVisibility());
		shadowOf(main).clickMenuItem(android.R.id.home);
		assertEquals(View.VISIBLE, pane.getVisibility());
		ListView rows = (ListView) main.findViewById(android.R.id.list);
		// The menu rows are not filled at once, so the test waits for an adapter holding all five
		// rows before reading the children.
		Host.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
		View search = rows.getChildAt(3);
		assertEquals("Izdesh", ((TextView) search.findViewById(android.R.id.text1)).getText().toString());
		// getCreatedFromResId names the resource an icon was made from, which is how the search
		// row's icon is identified.
		assertEquals(R.drawable.menu_search, shadowOf(((ImageView) search.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());
		// Row 0 starts no screen; tapping it only hides the pane again.
		rows.performItemClick(null, 0, 0);
		assertEquals(View.GONE, pane.getVisibility());

		// Index 0 holds null so that array indexes line up with the menu rows; the loop starts at
		// 1.
		Class<?>[] screens = { null, PushSetting.class, SavedNewsesFragment.class, SearchActivity.class, AboutActivity.class };
		for (int i = 1; i < screens.length; i++) {
			rows.performItemClick(null, i, i);
			assertOpens(main, screens[i]);
		}
		shadowOf(main).clickMenuItem(R.id.videos);
		assertOpens(main, VideolarFragment.class);
		shadowOf(main).clickMenuItem(R.id.albums);
		assertOpens(main, AlbumlerFragment.class);
		shadowOf(main).clickMenuItem(R.id.authors);
		assertOpens(main, YazarlarFragment.class);

		TextView about = (TextView) ((ViewGroup) Robolectric.buildActivity(AboutActivity.class).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(about.getText().toString().startsWith("Xeber"));
	}

	@Test
	public void pushSettingKeepsItsState() {
		CheckBox push = (CheckBox) ((ViewGroup) Robolectric.buildActivity(PushSetting.class).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		// A freshly built screen starts unchecked.
		assertFalse(push.isChecked());
		push.performClick();

		// A new activity instance must show the click, so the state was saved outside the first
		// instance.
		push = (CheckBox) ((ViewGroup) Robolectric.buildActivity(PushSetting.class).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(push.isChecked());
	}
}
