package nn.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean values in the default SharedPreferences (the ones the preference screens use).
 */
public class prefUtil {
    public static boolean getBoolean(Context ctx, String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(key, def);
    }

    public static void save(Context ctx, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(key, value).commit();
    }
}
