/*
 * Wraps the private SharedPreferences file "PREFS_PRIVATE" for string values. setValue only stages
 * changes in one editor made at construction, and nothing is stored until save commits them.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

//Simple class to access application preferences
public class Prefs
{
	private SharedPreferences _prefs = null;
	private SharedPreferences.Editor _editor = null;
	
	public Prefs(Context context)
	{
		_prefs = context.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
		_editor = _prefs.edit();
	}
	
	public String getValue(String key, String defaultvalue)
	{
		String result = null;
		
		if(_prefs == null)
			result = "null";
		else{
			Log.v(Constants.LOG_TAG, "prefs.getValue(" + key + ", " +  defaultvalue + ")");
			// Returns defaultvalue when the key is absent.
			result = _prefs.getString(key, defaultvalue);
		}
		return result;
	}
	
	public void setValue(String key, String value)
	{
		if(_editor!= null)
		{
			Log.v(Constants.LOG_TAG, "prefs.setValue(" + key + ", " +  value + ")");
			_editor.putString(key, value);
		}
	}
	
	public void save()
	{
		if(_editor!= null)
		{
			Log.v(Constants.LOG_TAG, "prefs.save()");
			// commit writes synchronously on the calling thread; its boolean success result is
			// ignored here.
			_editor.commit();
		}
	}
	
	public Map<String, ?> getAll()
	{
		return _prefs.getAll();
	}
	
}
