package helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import model.Haberler;

/** News rows with the title and the date. add() fills the list that the adapter is given. */
public class NewsAdapter extends ArrayAdapter<Haberler> {

	public NewsAdapter(Context context, ArrayList<Haberler> haberler) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, haberler);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		Haberler haber = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(haber.getTitle());
		((TextView) row.findViewById(android.R.id.text2)).setText(haber.getDate());
		return row;
	}
}
