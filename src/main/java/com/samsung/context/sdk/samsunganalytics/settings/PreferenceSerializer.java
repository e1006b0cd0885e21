/*
 * Flattens stored preferences into one delimited string. The constructor reads a string set stored
 * under "AppPrefs" that names preference files, and for each file a string set stored under that
 * file's name lists the keys to export. serialize then appends every pair from the "SASettingPref"
 * file, so the output is pairs of key, key-value separator and value, joined by the two-depth item
 * separator.
 */
package com.samsung.context.sdk.samsunganalytics.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.samsung.context.sdk.samsunganalytics.internal.util.PreferenceUtils;
import com.samsung.context.sdk.samsunganalytics.internal.util.Separators;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PreferenceSerializer {

    private final String keySeparator;
    private final String entrySeparator;
    private final String setItemSeparator;
    /**
     * Read once in the constructor, so files registered later are not exported until a new
     * instance is created.
     */
    private Set<String> prefNames;
    private Context context;

    public PreferenceSerializer(Context context) {
        this.context = context;
        prefNames = PreferenceUtils.getPreferences(context).getStringSet("AppPrefs", new HashSet<String>());
        keySeparator = Separators.Depth.TWO_DEPTH.keyValueSeparator();
        entrySeparator = Separators.Depth.TWO_DEPTH.itemSeparator();
        setItemSeparator = Separators.Depth.THREE_DEPTH.itemSeparator();
    }

    private SharedPreferences getPreferences(String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    private String serializeAllSettings() {

        // Returns null rather than an empty string; serialize handles both the same way through
        // TextUtils.isEmpty.
        if (prefNames.isEmpty()) {
            return null;
        }

        String result = "";

        for (String prefName : prefNames) {
            SharedPreferences preferences = getPreferences(prefName);
            Set<String> keys = getPrefKeys(prefName);

            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {

                if (keys.contains(entry.getKey())) {

                    // The separator goes before every pair except the first, so two exported pairs
                    // give pair, separator, pair with no trailing separator.
                    if (!TextUtils.isEmpty(result)) {
                        result += entrySeparator;
                    }

                    Class entryValueClass = entry.getValue().getClass();

                    // Scalar values are written in their toString form, for example a Boolean true
                    // becomes "true".
                    if (entryValueClass.equals(Integer.class) || entryValueClass.equals(Float.class) || entryValueClass.equals(Long.class) ||
                            entryValueClass.equals(String.class) || entryValueClass.equals(Boolean.class)) {
                        result += entry.getKey() + keySeparator + entry.getValue();

                    } else {
                        // Any other preference value is a string set.
                        Set<String> entryValue = (Set<String>) entry.getValue();

                        String values = result + entry.getKey() + keySeparator;

                        // Set items are joined by the three-depth item separator to form the
                        // pair's value; an empty set leaves the value empty after the key
                        // separator.
                        String setItems = "";
                        for (String value : entryValue) {
                            if (!TextUtils.isEmpty(setItems)) {
                                setItems += setItemSeparator;
                            }
                            setItems += value;
                        }

                        result = values + setItems;
                    }
                }
            }
        }

        return result;
    }

    private Set<String> getPrefKeys(String prefName) {
        return PreferenceUtils.getPreferences(context).getStringSet(prefName, new HashSet<String>());
    }

    public String serialize() {
        String settingPrefs = serializeAllSettings();
        Map<String, ?> userPrefs = getPreferences("SASettingPref").getAll();

        // When both parts exist, the user preferences follow the exported settings after one
        // two-depth item separator. If only the settings exist, they are returned unchanged. If
        // neither exists, the result is null or empty.
        if (!TextUtils.isEmpty(settingPrefs) && userPrefs != null && !userPrefs.isEmpty()) {
            settingPrefs += Separators.Depth.TWO_DEPTH.itemSeparator();
            settingPrefs += new Separators<>().join(userPrefs, Separators.Depth.TWO_DEPTH);
        } else if (TextUtils.isEmpty(settingPrefs) && userPrefs != null && !userPrefs.isEmpty()) {
            settingPrefs = new Separators<>().join(userPrefs, Separators.Depth.TWO_DEPTH);
        }

        return settingPrefs;
    }

    @Override
    public String toString() {
        return serialize();
    }
}
