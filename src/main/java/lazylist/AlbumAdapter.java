package lazylist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.istiqlaltv.R;

import helper.Constants;

import java.util.ArrayList;

import model.Albumicerik;

/** Photo grid cells: each photo and its title. add() fills the list that the adapter is given. */
public class AlbumAdapter extends ArrayAdapter<Albumicerik> {

	public AlbumAdapter(Activity activity, ArrayList<Albumicerik> photos) {
		super(activity, 0, photos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Albumicerik photo = getItem(position);
		return cell(getContext(), convertView, parent, photo.getPhoto(), photo.getTitle());
	}

	/** A grid cell showing the photo with that file name, and the title under it. */
	static View cell(Context context, View convertView, ViewGroup parent, String photo, String title) {
		View cell = convertView;
		if (cell == null) {
			cell = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		}
		ImageLoader.displayImage(Constants.NEWSIMAGE_URL + photo, (ImageView) cell.findViewById(R.id.gridImage));
		((TextView) cell.findViewById(R.id.gridTitle)).setText(title);
		return cell;
	}
}
