/*
 * Callback for the colour picker: receives the preference and the chosen colour.
 */
package nn.custom.pref;

import android.preference.Preference;

public interface OnPreferenceColorChangedListener {
	void colorChanged(Preference preference, int color);
}
