package lazylist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import model.Albumler;

/** Album grid cells: each album's cover and title. addData() fills the list that it is given. */
public class ImageAdapter extends ArrayAdapter<Albumler> {

	public ImageAdapter(Activity activity, ArrayList<Albumler> albumler) {
		super(activity, 0, albumler);
	}

	public void addData(Albumler album) {
		add(album);
	}

	public Albumler getAlbum(int position) {
		return getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Albumler album = getItem(position);
		return AlbumAdapter.cell(getContext(), convertView, parent, album.getPhoto(), album.getTitle());
	}
}
