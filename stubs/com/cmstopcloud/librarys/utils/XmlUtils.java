// Stand-in for the cmstopcloud library's utils (not served here): the called members only.
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class XmlUtils {
    private final SharedPreferences preferences;

    private XmlUtils(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Reads the app's default SharedPreferences. */
    public static XmlUtils getInstance(Context context) {
        return new XmlUtils(context);
    }

    public boolean getKeyBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }
}
