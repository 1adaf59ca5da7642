/*
 * Binds menu rows, each a map of strings, to the platform's activity_list_item layout.
 * SimpleAdapter fills text1 from the KEY_TITLE value. getView then sets the icon by looking up a
 * drawable whose resource name is the KEY_THUMB value.
 */
package lazylist;

import activity.CategoryMenuFragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/** Sliding menu rows: each row's title, and the drawable that its thumb names as its icon. */
public class LazyAdapter extends SimpleAdapter {

	private final Context context;

	public LazyAdapter(Context context, ArrayList<HashMap<String, String>> data) {
		super(context, data, android.R.layout.activity_list_item,
				new String[] { CategoryMenuFragment.KEY_TITLE }, new int[] { android.R.id.text1 });
		this.context = context;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// SimpleAdapter's getItem returns the row's map from the data list. For a thumb of
		// "ic_news", getIdentifier resolves the drawable of that name. It returns 0 when no
		// drawable has that name.
		String thumb = ((HashMap<String, String>) getItem(position)).get(CategoryMenuFragment.KEY_THUMB);
		((ImageView) row.findViewById(android.R.id.icon)).setImageResource(
				context.getResources().getIdentifier(thumb, "drawable", context.getPackageName()));
		return row;
	}
}
