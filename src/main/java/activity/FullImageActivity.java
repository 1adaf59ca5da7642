/*
 * Shows album photos full-screen in a swipeable pager, opening at the page given by the "position"
 * extra. One ImageView is built for each entry the application's getAlbumler() returns.
 * ImageLoader loads each entry's photo into its view. The views then go to an ImagePagerAdapter on
 * the imagePAger view pager.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.istiqlaltv.R;

import helper.Constants;
import helper.HaberApplication;

import java.util.ArrayList;
import java.util.List;

import lazylist.ImageLoader;
import lazylist.ImagePagerAdapter;

import model.Albumicerik;

public class FullImageActivity extends Activity {
	int position;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_image);

		// The intent must carry extras, or getExtras() returns null and this throws. A missing
		// "position" key reads as 0, the first page.
		Intent i = getIntent();
		// Selected image position
		position = i.getExtras().getInt("position");


		HaberApplication app = (HaberApplication) getApplication();
		List<ImageView> images = new ArrayList<ImageView>();

		ArrayList<Albumicerik> albumler =  app.getAlbumler();

		// One view is created per album entry, showing that entry's photo, so the pager has as
		// many pages as getAlbumler() returns and the position maps to the same index.
		for(int j = 0; j < albumler.size(); j++){
			try {
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				imageView.setLayoutParams(layoutParams);
				// The full URL is NEWSIMAGE_URL followed by the entry's photo value.
				ImageLoader.displayImage(Constants.NEWSIMAGE_URL + albumler.get(j).getPhoto(), imageView);
				
				images.add(imageView);
			}catch(NullPointerException e) {
				Log.v(Constants.LOG_TAG, "resimNullPointerException: " + e.getMessage() + " / " + e.getCause());
			} catch (Exception e) {
				Log.v(Constants.LOG_TAG, "resimException: " + e.getStackTrace());
			}
		}

		final ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(images, getApplicationContext());
		final ViewPager viewPager = (ViewPager)findViewById(R.id.imagePAger);
		viewPager.setAdapter(pagerAdapter);
		// Must follow setAdapter, since the pager can only select among pages its adapter
		// provides.
		viewPager.setCurrentItem(position);
	}
}
