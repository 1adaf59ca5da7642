/*
 * Pages through a list of news items handed over in the intent, starting at the given position.
 * Each page is a news_page layout filled by showNews, which ReadNewsActivity also uses for a
 * single item. The save action stores the item on screen as JSON in the preferences, under a key
 * that SavedNewsesFragment later finds by its prefix.
 */
package activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.istiqlaltv.R;

import helper.Constants;
import helper.Prefs;

import java.util.ArrayList;

import lazylist.ImageLoader;

import model.Haberler;

/**
 * Shows the item at the "position" extra of the "haberler" extra, and the others of that list on
 * either side. The save action keeps the shown item in the preferences.
 */
public class NewsMainActivity extends SherlockFragmentActivity {

	/** Saved items are kept under this prefix and their id. */
	public static final String SAVED = "haber_";

	/**
	 * Set only from the intent extra. The extra must be present, because getCount and the save
	 * action both read this list.
	 */
	ArrayList<Haberler> haberler;
	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		haberler = getIntent().getParcelableArrayListExtra("haberler");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return haberler.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The page is inflated without attaching it, then added by hand below. The view
				// itself is returned as the page key, which is what the identity test in
				// isViewFromObject expects.
				View page = getLayoutInflater().inflate(R.layout.news_page, container, false);
				showNews(page, haberler.get(position));
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// With no "position" extra the pager opens at the first item.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		setContentView(pager);
	}

	/** Fills a news_page layout with the item's title, date, photo and text. */
	static void showNews(View page, Haberler haber) {
		((TextView) page.findViewById(R.id.newsTitle)).setText(haber.getTitle());
		((TextView) page.findViewById(R.id.newsDate)).setText(haber.getDate());
		((TextView) page.findViewById(R.id.newsText)).setText(Html.fromHtml(haber.getText()));
		// The item holds only a photo file name, so the base address is put in front of it. For
		// example, "x.jpg" becomes NEWSIMAGE_URL followed by "x.jpg".
		ImageLoader.displayImage(Constants.NEWSIMAGE_URL + haber.getPhoto(), (ImageView) page.findViewById(R.id.newsPhoto));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.news, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.save:
			// The pager's current item is the item on screen, so the save action takes whatever
			// the user has swiped to.
			Haberler haber = haberler.get(pager.getCurrentItem());
			Prefs prefs = new Prefs(this);
			// The key is the prefix and the id, for example "haber_42" for id 42. Saving the same
			// item again overwrites its entry instead of adding a second one.
			prefs.setValue(SAVED + haber.getId(), new Gson().toJson(haber));
			prefs.save();
			Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
