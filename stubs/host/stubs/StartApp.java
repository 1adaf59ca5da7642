// The start command's launcher (see README): starts the host's part, opens activity.MainActivity
// under Robolectric as a user would from the launcher, and prints what its screen shows.
package stubs;

import activity.MainActivity;

import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.istiqlaltv.R;

import helper.ImageAdapter;

import model.Haberler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Gallery headlines = (Gallery) main.findViewById(R.id.mansetGallery);
		ListView latest = (ListView) main.findViewById(R.id.newsListLayout);
		TextView ticker = (TextView) main.findViewById(R.id.sondakika);
		Host.waitFor(() -> latest.getAdapter() != null && latest.getAdapter().getCount() > 0 && ticker.length() > 0);

		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		StringBuilder screen = new StringBuilder("\n" + main.getSupportActionBar().getTitle() + "\n\nPages:");
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			screen.append(" [").append(pager.getAdapter().getPageTitle(i)).append("]");
		}
		screen.append("\nBreaking news: ").append(ticker.getText()).append("\n\nHeadlines:\n");
		for (Haberler haber : ((ImageAdapter) headlines.getAdapter()).getHaberler()) {
			screen.append("  ").append(haber.getTitle()).append("\n");
		}
		screen.append("\nLatest news:\n");
		for (int i = 0; i < latest.getAdapter().getCount(); i++) {
			Haberler haber = (Haberler) latest.getAdapter().getItem(i);
			screen.append("  ").append(haber.getDate()).append("  ").append(haber.getTitle()).append("\n");
		}
		System.out.println(screen);
	}
}
