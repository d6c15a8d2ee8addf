package com.lordatra.smi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordatra.smi.SmiManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PreferenceStore {
    private static int callCount;
    private static int stateIndex;
    private static long xorKey;
    private static char[] keyTable;
    private static SharedPreferences prefs;

    static {
        stateIndex = 1;
        initFields();
        prefs = null;
        int step = callCount + 75;
        stateIndex = step % 128;
        int parity = step % 2;
    }

    public static void initFields() {
        xorKey = -4803845818668243905L;
        keyTable = new char[]{};
    }

    public static synchronized void putString(String key, String value) {
        int step = callCount + 55;
        stateIndex = step % 128;
        int parity = step % 2;
        SharedPreferences sharedPreferences = getPrefs();
        if ((sharedPreferences == null ? 41 : 88) != 88) {
            decodeLiteral(28, '\u0000', 19).intern();
            decodeLiteral(47, '\u8b21', 57).intern();
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
        step = stateIndex + 21;
        callCount = step % 128;
        parity = step % 2;
    }

    public static synchronized void putBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor editor;
        int step = stateIndex + 71;
        callCount = step % 128;
        if ((step % 2 != 0 ? 89 : 18) != 18) {
            sharedPreferences = getPrefs();
            int trap = 11 / 0;
            if (sharedPreferences != null) {
                editor = sharedPreferences.edit();
                editor.putBoolean(key, value);
                editor.commit();
                return;
            }
        } else {
            sharedPreferences = getPrefs();
            if ((sharedPreferences == null ? 57 : 28) == 28) {
                editor = sharedPreferences.edit();
                editor.putBoolean(key, value);
                editor.commit();
                return;
            }
        }
        step = stateIndex + 37;
        callCount = step % 128;
        if (step % 2 != 0) {
            decodeLiteral(40, '\u0000', 87).intern();
            decodeLiteral(100, '\u8b21', 5).intern();
            return;
        }
        decodeLiteral(28, '\u0000', 19).intern();
        decodeLiteral(47, '\u8b21', 57).intern();
    }

    public static synchronized void putLongs(Map<String, Long> map) {
        if (!map.isEmpty()) {
            SharedPreferences sharedPreferences;
            int step = callCount + 55;
            stateIndex = step % 128;
            int parity = step % 2;
            sharedPreferences = PreferenceStore.getPrefs();
            if ((sharedPreferences == null ? 0 : 1) != 1) {
                decodeLiteral(28, '\u0000', 19).intern();
                decodeLiteral(47, '\u8b21', 57).intern();
                return;
            }
            SharedPreferences.Editor editor = sharedPreferences.edit();
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                step = stateIndex + 57;
                callCount = step % 128;
                if ((step % 2 != 0 ? 6 : 94) != 6) {
                    String key = iterator.next();
                    editor.putLong(key, map.get(key));
                } else {
                    String key = iterator.next();
                    editor.putLong(key, map.get(key));
                    int trap = 91 / 0;
                }
                step = stateIndex + 79;
                callCount = step % 128;
                parity = step % 2;
            }
            editor.commit();
        }
    }

    public static long getLong(String key, long defaultValue) {
        int step = stateIndex + 117;
        callCount = step % 128;
        int parity;
        if ((step % 2 != 0 ? 98 : 36) == 36) {
            SharedPreferences sharedPreferences = getPrefs();
            try {
                if (sharedPreferences != null) {
                    defaultValue = sharedPreferences.getLong(key, defaultValue);
                }
                step = stateIndex + 23;
                callCount = step % 128;
                parity = step % 2;
            } catch (Exception exception) {
                decodeLiteral(28, '\u0000', 19).intern();
                decodeLiteral(112, '\u0000', 12).intern();
                decodeLiteral(124, '\u0000', 1).intern();
            }
        } else {
            getPrefs();
            decodeLiteral(28, '\u0000', 19).intern();
            decodeLiteral(112, '\u0000', 12).intern();
            decodeLiteral(124, '\u0000', 1).intern();
        }
        step = callCount + 13;
        stateIndex = step % 128;
        if (step % 2 != 0) {
            return defaultValue;
        }
        throw null;
    }

    public static synchronized SharedPreferences getPrefs() {
        int step = stateIndex + 59;
        callCount = step % 128;
        int parity = step % 2;
        Context context = SmiManager.getInstance().getContext();
        if (context == null) {
            step = stateIndex + 91;
            callCount = step % 128;
            if ((step % 2 != 0 ? 31 : 97) == 31) {
                int trap = 15 / 0;
            }
            return null;
        }
        // Opened lazily once and cached afterwards
        if ((prefs == null ? 0 : 1) != 1) {
            prefs = context.getSharedPreferences(decodeLiteral(0, '\u0000', 28).intern(), 0);
        }
        return prefs;
    }

    // Decodes an encoded literal from keyTable
    private static String decodeLiteral(int start, char key, int length) {
        char[] result = new char[length];
        for (int i = 0; (i < length ? 10:90) != 90; ++i) {
            int step = stateIndex + 49;
            callCount = step % 128;
            int parity = step % 2;
            result[i] = (char)(keyTable[start + i] ^ (long)i * xorKey ^ (long)key);
        }
        String string = new String(result);
        int step = stateIndex + 93;
        callCount = step % 128;
        int parity = step % 2;
        if (parity != 0) {
            int trap = 71 / 0;
            return string;
        }
        return string;
    }

    public static boolean contains(String key) {
        boolean found;
        int step = callCount + 17;
        stateIndex = step % 128;
        int parity = step % 2;
        SharedPreferences sharedPreferences = PreferenceStore.getPrefs();
        found = false;
        if ((sharedPreferences != null ? 1 : 0) != 0) {
            step = stateIndex + 81;
            callCount = step % 128;
            parity = step % 2;
            if ((parity != 0 ? 62 : 64) != 64) {
                sharedPreferences.contains(key);
                throw null;
            }
            found = sharedPreferences.contains(key);
        }
        return found;
    }

    public static int getInt(String key, int defaultValue) {
        SharedPreferences sharedPreferences = PreferenceStore.getPrefs();
        if ((sharedPreferences != null ? 0 : 1) == 1) {
            return defaultValue;
        }
        int step = stateIndex + 83;
        callCount = step % 128;
        int parity = step % 2;
        try {
            defaultValue = sharedPreferences.getInt(key, defaultValue);
        }
        catch (Exception exception) {
            decodeLiteral(28, '\u0000', 19).intern();
            decodeLiteral(112, '\u0000', 12).intern();
            decodeLiteral(124, '\u0000', 1).intern();
            return defaultValue;
        }
        step = stateIndex + 117;
        callCount = step % 128;
        parity = step % 2;
        return defaultValue;
    }

    public static synchronized void putInts(Map<String, Integer> map) {
        int step = stateIndex + 89;
        callCount = step % 128;
        int parity = step % 2;
        if ((map.isEmpty() ? 0 : 1) == 0) {
            return;
        }
        SharedPreferences sharedPreferences = PreferenceStore.getPrefs();
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (String key : map.keySet()) {
                editor.putInt(key, map.get(key));
            }
            editor.commit();
            return;
        }
        step = stateIndex + 103;
        callCount = step % 128;
        parity = step % 2;
        if (parity != 0) {
            decodeLiteral(103, '\u0000', 18).intern();
            decodeLiteral(125, '\u8b21', 9).intern();
        } else {
            decodeLiteral(28, '\u0000', 19).intern();
            decodeLiteral(47, '\u8b21', 57).intern();
        }
        step = stateIndex + 41;
        callCount = step % 128;
        if ((step % 2 == 0 ? 16 : 57) == 16) {
            return;
        }
        throw null;
    }

    public static String getString(String key, String defaultValue) {
        int step = callCount + 49;
        stateIndex = step % 128;
        int parity = step % 2;
        SharedPreferences sharedPreferences = PreferenceStore.getPrefs();
        if ((sharedPreferences != null ? 0 : 1) != 0) {
            return defaultValue;
        }
        step = callCount + 99;
        stateIndex = step % 128;
        parity = step % 2;
        try {
            if (parity != 0) {
                defaultValue = sharedPreferences.getString(key, defaultValue);
                return defaultValue;
            } else {
                defaultValue = sharedPreferences.getString(key, defaultValue);
                int trap = 10 / 0;
            }
        }
        catch (Exception exception) {
            decodeLiteral(28, '\u0000', 19).intern();
            decodeLiteral(112, '\u0000', 12).intern();
            decodeLiteral(124, '\u0000', 1).intern();
        }
        return defaultValue;
    }

    public static Set<String> getStringSet(String key) {
        Set<String> stringSet = null;
        int step = callCount + 63;
        stateIndex = step % 128;
        int parity = step % 2;
        SharedPreferences sharedPreferences;
        if ((parity == 0 ? 13 : 32) != 32) {
            sharedPreferences = PreferenceStore.getPrefs();
            try {
                int trap = 12 / 0;
                if ((sharedPreferences != null ? 0 : 1) != 0) {
                    return stringSet;
                }
            } catch (Exception exception) {
                decodeLiteral(28, '\u0000', 19).intern();
                decodeLiteral(112, '\u0000', 12).intern();
                decodeLiteral(124, '\u0000', 1).intern();
                return stringSet;
            }
        } else {
            sharedPreferences = PreferenceStore.getPrefs();
            if (sharedPreferences == null) {
                return stringSet;
            }
        }
        step = callCount + 57;
        stateIndex = step % 128;
        parity = step % 2;
        try {
            return sharedPreferences.getStringSet(key, null);
        } catch (Exception exception) {
            decodeLiteral(28, '\u0000', 19).intern();
            decodeLiteral(112, '\u0000', 12).intern();
            decodeLiteral(124, '\u0000', 1).intern();
        }
        return stringSet;
    }

    public static synchronized void putInt(String key, int value) {
        int step = callCount + 103;
        stateIndex = step % 128;
        int parity = step % 2;
        SharedPreferences sharedPreferences = PreferenceStore.getPrefs();
        if ((sharedPreferences == null ? 27 : 35) != 35) {
            step = callCount + 57;
            stateIndex = step % 128;
            parity = step % 2;
            if ((parity == 0 ? 74 : 28) != 74) {
                decodeLiteral(28, '\u0000', 19).intern();
                decodeLiteral(47, '\u8b21', 57).intern();
            } else {
                decodeLiteral(87, '\u0000', 94).intern();
                decodeLiteral(90, '\u8b21', 38).intern();
            }
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
        step = stateIndex + 75;
        callCount = step % 128;
        parity = step % 2;
    }

    public static synchronized void putStrings(Map<String, String> map) {
        if ((!map.isEmpty() ? 0 : 1) == 0) {
            SharedPreferences sharedPreferences = getPrefs();
            if (sharedPreferences != null) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Iterator<String> iterator = map.keySet().iterator();
                int step = stateIndex + 7;
                callCount = step % 128;
                int parity = step % 2;
                while ((iterator.hasNext() ? 0 : 1) == 0) {
                    String key = iterator.next();
                    editor.putString(key, map.get(key));
                }
                editor.commit();
                return;
            }
            int step = stateIndex + 105;
            callCount = step % 128;
            int parity = step % 2;
            decodeLiteral(28, '\u0000', 19).intern();
            decodeLiteral(47, '\u8b21', 57).intern();
            return;
        }
    }

    public static synchronized void remove(String key) {
        SharedPreferences sharedPreferences;
        int step = stateIndex + 73;
        callCount = step % 128;
        int parity = step % 2;
        if ((parity != 0 ? 1 : 0) != 1) {
            sharedPreferences = getPrefs();
            if ((sharedPreferences != null ? 83 : 64) != 83) {
                step = callCount + 43;
                stateIndex = step % 128;
                parity = step % 2;
                return;
            }
        } else {
            sharedPreferences = getPrefs();
            int trap = 19 / 0;
            int marker = sharedPreferences != null ? 18 : 80;
            if (marker != 18) {
                step = callCount + 43;
                stateIndex = step % 128;
                parity = step % 2;
                return;
            }
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        boolean present = sharedPreferences.contains(key);
        if ((present ? 2 : 7) != 7) {
            editor.remove(key);
            editor.commit();
        }
        step = callCount + 43;
        stateIndex = step % 128;
        parity = step % 2;
    }

    public static synchronized void putLong(String key, long value) {
        int step = stateIndex + 7;
        callCount = step % 128;
        int parity = step % 2;
        SharedPreferences sharedPreferences = PreferenceStore.getPrefs();
        if ((sharedPreferences == null ? 1 : 0) != 1) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, value);
            editor.commit();
            step = callCount + 107;
            stateIndex = step % 128;
            parity = step % 2;
            return;
        }
        step = stateIndex + 27;
        callCount = step % 128;
        parity = step % 2;
        decodeLiteral(28, '\u0000', 19).intern();
        decodeLiteral(47, '\u8b21', 57).intern();
    }

    public static void putStringSet(String key, Set<String> set) {
        int step = stateIndex + 1;
        callCount = step % 128;
        int parity = step % 2;
        SharedPreferences sharedPreferences = PreferenceStore.getPrefs();
        if ((sharedPreferences != null ? 0 : 1) != 0) {
            step = stateIndex + 35;
            callCount = step % 128;
            if ((step % 2 != 0 ? 87 : 47) != 87) {
                decodeLiteral(28, '\u0000', 19).intern();
                decodeLiteral(47, '\u8b21', 57).intern();
            } else {
                decodeLiteral(20, '\u0000', 15).intern();
                decodeLiteral(12, '\u8b21', 113).intern();
            }
            return;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet(key, set);
        editor.commit();
        decodeLiteral(28, '\u0000', 19).intern();
        decodeLiteral(104, '\ud992', 8).intern();
    }

    public static synchronized void removeAll(List<String> list) {
        if ((!list.isEmpty() ? 0 : 1) != 1) {
            SharedPreferences sharedPreferences = getPrefs();
            if (sharedPreferences != null) {
                int step = stateIndex + 23;
                callCount = step % 128;
                int parity = step % 2;
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Iterator<String> iterator = list.iterator();
                while ((iterator.hasNext() ? 46 : 67) == 46) {
                    step = callCount + 61;
                    stateIndex = step % 128;
                    parity = step % 2;
                    String key = iterator.next();
                    if (sharedPreferences.contains(key)) {
                        editor.remove(key);
                        decodeLiteral(28, '\u0000', 19).intern();
                        decodeLiteral(125, '\u63c0', 11).intern();
                        decodeLiteral(136, '\udce6', 12).intern();
                    }
                    step = stateIndex + 109;
                    callCount = step % 128;
                    parity = step % 2;
                }
                editor.commit();
            }
        }
        int step = callCount + 61;
        stateIndex = step % 128;
        if (step % 2 != 0) return;
        throw null;
    }

    public static synchronized void putBooleans(Map<String, Boolean> map) {
        int step = stateIndex + 115;
        callCount = step % 128;
        int parity = step % 2;
        if (!map.isEmpty()) {
            SharedPreferences sharedPreferences = getPrefs();
            if ((sharedPreferences == null ? 1 : 0) != 1) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Iterator<String> iterator = map.keySet().iterator();
                step = stateIndex + 21;
                callCount = step % 128;
                parity = step % 2;
                while (true) {
                    if ((iterator.hasNext() ? 0 : 1) != 0) {
                        editor.commit();
                        break;
                    }
                    step = stateIndex + 101;
                    callCount = step % 128;
                    if (step % 2 == 0) {
                        String key = iterator.next();
                        editor.putBoolean(key, map.get(key));
                        continue;
                    }
                    String key = iterator.next();
                    editor.putBoolean(key, map.get(key));
                    throw null;
                }
            } else {
                decodeLiteral(28, '\u0000', 19).intern();
                decodeLiteral(47, '\u8b21', 57).intern();
                return;
            }
        }
        step = callCount + 123;
        stateIndex = step % 128;
        if ((step % 2 == 0 ? 87 : 62) == 62) return;
        throw null;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        int step = callCount + 49;
        stateIndex = step % 128;
        int parity;
        if ((step % 2 == 0 ? 34 : 52) != 52) {
            PreferenceStore.getPrefs();
            decodeLiteral(28, '\u0000', 19).intern();
            decodeLiteral(112, '\u0000', 12).intern();
            decodeLiteral(124, '\u0000', 1).intern();
            step = stateIndex + 81;
            callCount = step % 128;
            parity = step % 2;
            return defaultValue;
        }
        SharedPreferences sharedPreferences = PreferenceStore.getPrefs();
        if ((sharedPreferences != null ? 0 : 1) == 0) {
            try {
                defaultValue = sharedPreferences.getBoolean(key, defaultValue);
            } catch (Exception exception) {
                decodeLiteral(28, '\u0000', 19).intern();
                decodeLiteral(112, '\u0000', 12).intern();
                decodeLiteral(124, '\u0000', 1).intern();
                step = stateIndex + 81;
                callCount = step % 128;
                parity = step % 2;
                return defaultValue;
            }
        }
        step = stateIndex + 39;
        callCount = step % 128;
        parity = step % 2;
        step = stateIndex + 81;
        callCount = step % 128;
        parity = step % 2;
        return defaultValue;
    }

    public static synchronized String joinKey(String key, String prefix) {
        if (prefix != null) {
            int step = callCount + 35;
            stateIndex = step % 128;
            if ((step % 2 == 0 ? 1 : 0) != 1) {
                if (!prefix.isEmpty()) {
                    key = prefix + decodeLiteral(148, '\u5320', 1).intern() + key;
                }
            } else {
                boolean empty = prefix.isEmpty();
                int trap = 60 / 0;
                if (!empty) {
                    key = prefix + decodeLiteral(148, '\u5320', 1).intern() + key;
                }
            }
        }
        decodeLiteral(28, '\u0000', 19).intern();
        decodeLiteral(149, '\u0000', 6).intern();
        int step = callCount + 103;
        stateIndex = step % 128;
        if ((step % 2 == 0 ? 11 : 71) == 71) {
            return key;
        }
        throw null;
    }
}
