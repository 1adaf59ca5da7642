package helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import model.Yazarlar;

/** Author rows with the name. add() fills the list that the adapter is given. */
public class YazarAdapter extends ArrayAdapter<Yazarlar> {

	public YazarAdapter(Context context, ArrayList<Yazarlar> yazarlar) {
		super(context, android.R.layout.simple_list_item_1, yazarlar);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		row.setText(getItem(position).getName());
		return row;
	}
}
