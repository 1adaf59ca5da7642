/*
 * Shows a side menu whose rows come from slidingmenu.xml, read through XMLParser. onCreateView
 * starts a background task that loads the XML text. Its onPostExecute then runs on the main
 * thread, turns each "sm" node into a map of id, title and thumb, and hands the list to a
 * LazyAdapter. The task's background step sets the parser and menuList fields that the later step
 * reads. Row clicks are dispatched by position: row 0 toggles the main activity held by the
 * application, and rows 1 to 4 open other screens.
 */
package activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.istiqlaltv.R;

import helper.Constants;
import helper.HaberApplication;

import java.util.ArrayList;
import java.util.HashMap;

import lazylist.LazyAdapter;
import lazylist.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CategoryMenuFragment extends ListFragment {

	// XML node keys
	public static final String KEY_MENU = "sm"; // parent node
	/**
	 * Each key is both the child tag read from a menu node and the map key its text is stored
	 * under.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_THUMB = "thumb";

	XMLParser parser;
	ArrayList<HashMap<String, String>> menuList;
	LazyAdapter adapter;

	ListView list;

	HaberApplication app;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so that row 0 can reach the main activity through the application object.
		app = (HaberApplication)getActivity().getApplication();

		CreateMenuManager cmm = new CreateMenuManager();
		// The argument is ignored by doInBackground. onPostExecute is posted to the main thread,
		// so it can only run after this method has returned the inflated view.
		cmm.execute("");

		View view = inflater.inflate(R.layout.category_list, null);
		return view;
	}

	@Override
	public void onResume() {
		Log.v(Constants.LOG_TAG, "CategoryMenuFragment.onResume()");

		super.onResume();
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		// The action depends on the row's position, not its parsed id, so it relies on the order
		// of the sm nodes in the file. Positions above 4 do nothing.
		switch (position) {
		case 0:
			app.getMainActivity().toggle();
			break;
		case 1:
			Intent intent1 = new Intent(getActivity().getApplication(),PushSetting.class);
			startActivity(intent1);
			break;
		case 2:
			Intent intent2 = new Intent(getActivity().getApplication(),SavedNewsesFragment.class);
			startActivity(intent2);
			break;
		case 3:
			Intent intent3 = new Intent(getActivity().getApplication(),SearchActivity.class);
			startActivity(intent3);
			break;
		case 4:
			Intent intent4 = new Intent(getActivity().getApplication(),AboutActivity.class);
			startActivity(intent4);
			break;

		default:
			break;
		}
	}

	private class CreateMenuManager extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {
			// Rebuilt on each run, so the maps of a previous load are not carried over.
			menuList = new ArrayList<HashMap<String, String>>();

			parser = new XMLParser();
			//load menu list from file
			String xml = parser.getXmlFromFile(getActivity().getApplicationContext(), "slidingmenu.xml");

			return xml;
		}

		@Override
		protected void onPostExecute(String result) {
			try
			{
				// If parsing or any node read throws, both catches swallow it and no adapter is
				// set, which leaves the list empty.
				Document doc = parser.getDomElement(result); // getting DOM element

				NodeList nl = doc.getElementsByTagName(KEY_MENU);
				// looping through all menu nodes
				for (int i = 0; i < nl.getLength(); i++) {
					// creating new HashMap
					HashMap<String, String> map = new HashMap<String, String>();
					Element e = (Element) nl.item(i);
					// adding each child node to HashMap key => value
					map.put(KEY_ID, parser.getValue(e, KEY_ID));
					map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
					map.put(KEY_THUMB, parser.getValue(e, KEY_THUMB));

					// adding HashList to ArrayList
					menuList.add(map);
				}

				adapter = new LazyAdapter(getActivity().getApplicationContext(), menuList);

				// Adding items to listview
				setListAdapter(adapter);
			}
			catch(NullPointerException np)
			{

			}
			catch(Exception e)
			{
			}
		}
	}

}
