/*
 * Robolectric walk through the three album screens in turn: the album grid, one album's photo
 * grid, and the full-image pager. Each screen is started from the intent that the previous
 * screen's click produced. Host.start runs before the test, and Host.waitFor holds each check
 * until background loading reaches the expected state.
 */
package activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.istiqlaltv.R;

import helper.Constants;

import model.Albumicerik;
import model.Albumler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumlerFragmentTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	@Test
	public void albumsShowTheirPhotosAndThePagerEachPhoto() throws Exception {
		AlbumlerFragment albums = Robolectric.buildActivity(AlbumlerFragment.class).setup().get();
		GridView grid = (GridView) albums.findViewById(R.id.gridView1);
		// The data served for this test has three albums.
		Host.waitFor(() -> grid.getChildCount() == 3);
		Albumler album = (Albumler) grid.getItemAtPosition(1);
		ImageView cover = (ImageView) grid.getChildAt(1).findViewById(R.id.gridImage);
		Host.waitFor(() -> cover.getDrawable() != null);
		// ImageLoader tags the view with the address before loading it, so the tag shows which
		// address the cover came from.
		assertEquals(Constants.NEWSIMAGE_URL + album.getPhoto(), cover.getTag());
		assertEquals(album.getTitle(), ((TextView) grid.getChildAt(1).findViewById(R.id.gridTitle)).getText().toString());

		// The click needs no view: position 1 and id 1 select the second album.
		grid.performItemClick(null, 1, 1);
		Intent intent = shadowOf(albums).getNextStartedActivity();
		AlbumFragment photos = Robolectric.buildActivity(AlbumFragment.class, intent).setup().get();
		GridView photoGrid = (GridView) photos.findViewById(R.id.grid_view);
		Host.waitFor(() -> photoGrid.getCount() == 4);
		for (int i = 0; i < 4; i++) {
			// Each photo's title starts with its album's title in the served data, which ties the
			// photo grid to the clicked album.
			assertTrue(((Albumicerik) photoGrid.getItemAtPosition(i)).getTitle().startsWith(album.getTitle()));
		}

		photoGrid.performItemClick(null, 2, 2);
		FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, shadowOf(photos).getNextStartedActivity()).setup().get();
		ViewPager pager = (ViewPager) full.findViewById(R.id.imagePAger);
		assertEquals(4, pager.getAdapter().getCount());
		// The pager opens at the clicked photo, index 2 of the four.
		assertEquals(2, pager.getCurrentItem());
		// Only pages 2 and 3 are checked. Each one is found by its address tag, because the
		// pager's children are just the pages currently attached, not one child per position.
		for (int page = 2; page < 4; page++) {
			pager.setCurrentItem(page);
			ImageView photo = findPage(pager, Constants.NEWSIMAGE_URL + ((Albumicerik) photoGrid.getItemAtPosition(page)).getPhoto());
			Host.waitFor(() -> photo.getDrawable() != null);
		}
	}

	private static ImageView findPage(ViewPager pager, String url) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (url.equals(pager.getChildAt(i).getTag())) {
				return (ImageView) pager.getChildAt(i);
			}
		}
		// Fails when no attached page carries the address, for example when the pager has not
		// attached that page.
		throw new AssertionError("no page loads " + url);
	}
}
