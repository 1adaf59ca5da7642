/*
 * Drives the main screen's home page under Robolectric against the service that Host starts before
 * each test, checking the headline gallery, its numbered indicator buttons, the latest-news list
 * and the intents their taps start. A second test makes Host fail requests, first for every path
 * and then only for paths matching "/news", and checks that each failed download stays confined to
 * its own view. A third test sends a Gson-built Haberler through a Parcel and checks that every
 * field comes back.
 */
package activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.istiqlaltv.R;

import helper.Constants;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import model.Haberler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	@Test
	public void homePageShowsHeadlinesIndicatorsAndLatestNews() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Gallery gallery = (Gallery) main.findViewById(R.id.mansetGallery);
		ListView latest = (ListView) main.findViewById(R.id.newsListLayout);
		LinearLayout indicator = (LinearLayout) main.findViewById(R.id.indicator);
		// Waiting on the selected headline's drawable as well as the row count means the image has
		// been set too, not only the list data, before anything is read.
		Host.waitFor(() -> latest.getCount() > 0 && gallery.getSelectedView() != null
				&& ((ImageView) gallery.getSelectedView().findViewById(R.id.mansetImage)).getDrawable() != null);

		assertEquals(12, gallery.getCount());
		Haberler first = (Haberler) gallery.getItemAtPosition(0);
		assertEquals(first.getTitle(), ((TextView) gallery.getSelectedView().findViewById(R.id.mansetTitle)).getText().toString());
		// The image view's tag is the full image address: the NEWSIMAGE_URL prefix followed by the
		// item's photo name.
		assertEquals(Constants.NEWSIMAGE_URL + first.getPhoto(), gallery.getSelectedView().findViewById(R.id.mansetImage).getTag());
		assertEquals(12, indicator.getChildCount());
		// Indicator labels count from one, so the button at index 0 reads "1"; yellow marks the
		// selected headline and white marks the others.
		assertEquals("1", ((Button) indicator.getChildAt(0)).getText().toString());
		assertEquals(Color.YELLOW, ((Button) indicator.getChildAt(0)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((Button) indicator.getChildAt(1)).getCurrentTextColor());

		// The selection advances by itself, and the indicators follow it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		// Seven seconds of main-looper time move the selection exactly one step, from 0 to 1, and
		// the two indicators swap colours to match.
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(Color.YELLOW, ((Button) indicator.getChildAt(1)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((Button) indicator.getChildAt(0)).getCurrentTextColor());
		// The button at index 5 selects gallery position 5, so a button's index maps straight to a
		// headline position.
		indicator.getChildAt(5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, gallery.getSelectedItemPosition());

		assertEquals(25, latest.getCount());
		// A tapped headline passes all 12 headlines plus its own index, so the next screen can
		// page among them.
		gallery.performItemClick(gallery.getSelectedView(), 5, 5);
		Intent headline = shadowOf(main).getNextStartedActivity();
		assertEquals(5, headline.getIntExtra("position", -1));
		assertEquals(12, headline.getParcelableArrayListExtra("haberler").size());

		latest.performItemClick(null, 3, 3);
		Intent row = shadowOf(main).getNextStartedActivity();
		assertEquals(NewsMainActivity.class.getName(), row.getComponent().getClassName());
		ArrayList<Haberler> haberler = row.getParcelableArrayListExtra("haberler");
		// The passed list, read at the passed position, must hold the very object that sits in the
		// tapped row.
		assertSame(latest.getItemAtPosition(3), haberler.get(row.getIntExtra("position", -1)));
	}

	@Test
	public void aFailedDownloadShowsItsErrorAndLeavesTheRestStanding() throws Exception {
		// Nothing answers: the headlines' error shows, and the page stays up, empty.
		Host.fail(".*");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The error is reported as a toast beginning "Exception: ", and the screen stays up with
		// an empty gallery.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Exception: "));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((Gallery) main.findViewById(R.id.mansetGallery)).getCount());

		// Only the latest news fail: the headlines show, and the list stays empty.
		List<Runnable> downloads = new ArrayList<Runnable>();
		// Diverting AsyncTask work into a list lets the loop run each download by hand and drain
		// the main looper after it, which also picks up any download queued while an earlier
		// result was handled.
		ShadowPausedAsyncTask.overrideExecutor(downloads::add);
		// Only paths matching "/news" fail, so the headlines still arrive while the latest list
		// gets nothing.
		Host.fail("/news");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (!downloads.isEmpty()) {
			downloads.remove(0).run();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(12, ((Gallery) main.findViewById(R.id.mansetGallery)).getCount());
		assertEquals(0, ((ListView) main.findViewById(R.id.newsListLayout)).getCount());
	}

	@Test
	public void newsTravelsThroughAParcel() {
		// The item is built from JSON through Gson, so every field is set without going through a
		// constructor.
		Haberler haber = new com.google.gson.Gson().fromJson(
				"{\"id\":7,\"title\":\"T\",\"photo\":\"p.png\",\"date\":\"D\",\"text\":\"<p>x</p>\"}", Haberler.class);
		Parcel parcel = Parcel.obtain();
		haber.writeToParcel(parcel, 0);
		// Rewinding to position 0 is needed because createFromParcel reads from the current
		// position, which is at the end after writing.
		parcel.setDataPosition(0);
		Haberler back = Haberler.CREATOR.createFromParcel(parcel);
		assertEquals(7, back.getId());
		assertEquals("T", back.getTitle());
		assertEquals("p.png", back.getPhoto());
		assertEquals("D", back.getDate());
		assertEquals("<p>x</p>", back.getText());
	}
}
