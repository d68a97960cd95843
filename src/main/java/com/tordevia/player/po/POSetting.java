/*
 * Describes one settings row: display fields, a widget type, entries ids and a typed default, all
 * backed by PreferenceUtils under key. setValue writes values after converting them by valueType.
 * getBooleanValue reads booleans and falls back to the converted default when nothing is stored.
 */
package com.tordevia.player.po;

import com.tordevia.core.preference.PreferenceUtils;
import com.tordevia.core.utils.ConvertToUtils;

public class POSetting {
    public static final int SETTING_TYPE_NONE = 0;
    public static final int SETTING_TYPE_LIST = 1;
    public static final int SETTING_TYPE_CHECK_BOX = 2;
    public static final int SETTING_TYPE_TEXT = 3;
    public static final int SETTING_TYPE_CUSTOM = 4;

    public static final int SETTING_VALUE_TYPE_STRING = 0;
    public static final int SETTING_VALUE_TYPE_INT = 1;
    public static final int SETTING_VALUE_TYPE_BOOLEAN = 2;

    public int icon;
    public String title;
    public String summary;
    public int settingType;
    /**
     * entries and entriesValues are int ids given at construction; nothing here resolves them.
     */
    public int entries;
    public int entriesValues;
    public Object defaultValue;
    /**
     * No method here assigns this field. setValue writes to preferences rather than storing the
     * value in it.
     */
    public Object value;
    public int valueType;
    public String key;

    public POSetting(int icon, String title, String summary, int type, int entries, int entriesValues, Object defaultValue, int valueType, String key) {
        this.icon = icon;
        this.title = title;
        this.summary = summary;
        settingType = type;
        this.entries = entries;
        this.entriesValues = entriesValues;
        this.defaultValue = defaultValue;
        this.valueType = valueType;
        this.key = key;
    }

    /**
     * Writes under key according to valueType. Strings are stored as their string form. Ints and
     * booleans are converted from that string, with defaultValue converted the same way and passed
     * as the fallback. Any other valueType writes nothing.
     */
    public void setValue(Object value) {
        String s0 = ConvertToUtils.toString(value);
        String s1 = ConvertToUtils.toString(defaultValue);

        switch (valueType) {
            case SETTING_VALUE_TYPE_STRING:
                PreferenceUtils.put(key, s0);
                break;
            case SETTING_VALUE_TYPE_INT:
                PreferenceUtils.put(key, ConvertToUtils.toInt(s0, ConvertToUtils.toInt(s1)));
                break;
            case SETTING_VALUE_TYPE_BOOLEAN:
                PreferenceUtils.put(key, ConvertToUtils.toBoolean(s0, ConvertToUtils.toBoolean(s1)));
                break;
        }
    }

    /**
     * Derives the fallback by turning defaultValue into a string and then into a boolean, and uses
     * it only when key holds no stored value.
     */
    public boolean getBooleanValue() {
        String s = ConvertToUtils.toString(defaultValue);
        boolean defValue = ConvertToUtils.toBoolean(s);
        return PreferenceUtils.getBoolean(key, defValue);
    }

    /**
     * Writes the boolean directly, without checking valueType.
     */
    public void setBooleanValue(boolean value) {
        PreferenceUtils.put(key, value);
    }
}
