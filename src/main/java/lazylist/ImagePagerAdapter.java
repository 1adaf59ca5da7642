/*
 * Pager adapter over a list of ready-made ImageViews: a page's view is added to the pager when the
 * pager asks for it, and removed when the pager drops that page.
 */
package lazylist;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** Pages over the given image views, one view a page. */
public class ImagePagerAdapter extends PagerAdapter {

	private final List<ImageView> images;

	public ImagePagerAdapter(List<ImageView> images, Context context) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity is the test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = images.get(position);
		// The view from the list is added as it is, so it must have no parent at this point.
		// destroyItem detaches it again.
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
