package helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import model.Videolar;

/** Video rows with the title. add() fills the list that the adapter is given. */
public class VideoAdapter extends ArrayAdapter<Videolar> {

	public VideoAdapter(Context context, ArrayList<Videolar> videolar) {
		super(context, android.R.layout.simple_list_item_1, videolar);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getBaslik());
		return row;
	}
}
