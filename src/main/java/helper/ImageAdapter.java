/*
 * Backs a headline gallery through three parallel lists: image addresses, titles and news items,
 * which the caller appends to one by one. Index i in each list must belong to the same headline,
 * so callers add to all three in step. The count comes from the images list, so every image needs
 * a title and an item at the same index.
 */
package helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.istiqlaltv.R;

import java.util.ArrayList;

import lazylist.ImageLoader;

import model.Haberler;

/** Headline gallery items: each headline's image, with its title over it. */
public class ImageAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> images = new ArrayList<String>();
	private final ArrayList<String> titles = new ArrayList<String>();
	private final ArrayList<Haberler> haberler = new ArrayList<Haberler>();

	public ImageAdapter(Context context) {
		this.context = context;
	}

	public void addImage(String url) {
		images.add(url);
	}

	public void addTitle(String title) {
		titles.add(title);
	}

	public void addHaberler(Haberler haber) {
		haberler.add(haber);
	}

	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public ArrayList<Haberler> getHaberler() {
		return haberler;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return haberler.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable across changes to the lists.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused, and manset_item is inflated only when there is none.
		View item = convertView;
		if (item == null) {
			item = LayoutInflater.from(context).inflate(R.layout.manset_item, parent, false);
		}
		// Image entries are full addresses, unlike the bare file names that other screens prefix
		// with NEWSIMAGE_URL.
		ImageLoader.displayImage(images.get(position), (ImageView) item.findViewById(R.id.mansetImage));
		((TextView) item.findViewById(R.id.mansetTitle)).setText(titles.get(position));
		return item;
	}
}
