/*
 * Shows preferences loaded from R.xml.option. Tapping a key listed in COLOR_PREFERENCES opens a
 * color picker, seeded with the saved color or else the default taken from Global.List.Color. The
 * chosen color is saved to the default SharedPreferences under that key, and the summary shows it
 * in hex.
 */
package ttt.htong.store;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.util.HashMap;
import java.util.Map;

import nn.custom.pref.ColorPickerDialogPreference;
import nn.custom.pref.OnPreferenceColorChangedListener;

import ttt.bedalo.store.R;

public class Option extends PreferenceActivity 
{
    private Map<String, Integer> COLOR_PREFERENCES;
	private SharedPreferences mSharedPreferences;

    OnPreferenceColorChangedListener colorChanged = new OnPreferenceColorChangedListener()
    {
		@Override
		public void colorChanged(Preference preference, int color)
		{
			// commit writes synchronously before the summary is updated. %X prints the int as
			// unsigned hex, so -16711936 appears as FF00FF00.
			mSharedPreferences.edit().putInt(preference.getKey(), color).commit();
			findPreference(preference.getKey()).setSummary("색: " + String.format("%X", color));
		}
	};

    @SuppressWarnings("serial")
	private void initializeMaps() 
    {
        // Maps each color preference key to its fallback color.
        COLOR_PREFERENCES = new HashMap<String, Integer>() 
        {
            {
                put("pf_ord_default", Global.List.Color.None);
                put("pf_ord_delivery", Global.List.Color.Delivery);
                put("pf_ord_complete", Global.List.Color.Complete);
                put("pf_ord_card", Global.List.Color.Card);
                put("pf_ord_cancel", Global.List.Color.Cancel);
            }
        };
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		addPreferencesFromResource(R.xml.option);

		// Must run before any click, because onPreferenceTreeClick reads the map.
		initializeMaps();
	}
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
    {
        super.onPreferenceTreeClick(preferenceScreen, preference);
        String key = preference.getKey();
        if (isColorPreference(key)) 
        {
            ColorPickerDialogPreference cp = new ColorPickerDialogPreference(this, colorChanged, preference,
            		mSharedPreferences.getInt(key, COLOR_PREFERENCES.get(key)));
            cp.show();
        }
        // Returns false whether or not a picker was opened.
        return false;
    }
    private boolean isColorPreference(String key) 
    {
        return (COLOR_PREFERENCES.containsKey(key));
    }
}
