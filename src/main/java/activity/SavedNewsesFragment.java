/*
 * Rebuilds the saved news from every preference whose key starts with NewsMainActivity.SAVED,
 * parsing each JSON value back into a Haberler. It shows them in the category layout's list.
 * Tapping a row opens NewsMainActivity over the whole list at that row.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.gson.Gson;
import com.istiqlaltv.R;

import helper.NewsAdapter;
import helper.Prefs;

import java.util.ArrayList;
import java.util.Map;

import model.Haberler;

/** Lists the news items saved from NewsMainActivity; tapping one opens it there. */
public class SavedNewsesFragment extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);

		final ArrayList<Haberler> haberler = new ArrayList<Haberler>();
		Gson gson = new Gson();
		for (Map.Entry<String, ?> entry : new Prefs(this).getAll().entrySet()) {
			if (entry.getKey().startsWith(NewsMainActivity.SAVED)) {
				// Values under this prefix are the JSON strings written by NewsMainActivity's save
				// action, hence the cast to String.
				haberler.add(gson.fromJson((String) entry.getValue(), Haberler.class));
			}
		}

		ListView list = (ListView) findViewById(R.id.list);
		// The adapter gets its own copy of the list. That copy is made after loading, so row
		// positions still match the indexes in haberler, which is the list sent with the click.
		list.setAdapter(new NewsAdapter(this, new ArrayList<Haberler>(haberler)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SavedNewsesFragment.this, NewsMainActivity.class);
				intent.putExtra("position", position);
				// The whole list is passed, not just the tapped item, so the pager can swipe to
				// the other saved items.
				intent.putParcelableArrayListExtra("haberler", haberler);
				startActivity(intent);
			}
		});
	}
}
