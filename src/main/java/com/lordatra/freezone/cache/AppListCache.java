/*
 * Reads the app list saved in preferences under freeZoneAppItems, decrypts it with CipherHelper
 * and parses the JSON into AppModel objects.
 */
package com.lordatra.freezone.cache;

import com.lordatra.freezone.model.AppModel;
import com.lordatra.smi.json.CipherHelper;
import com.lordatra.smi.util.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class AppListCache {
    public AppListCache() {
    }

    public AppListCache(byte b) {
    }

    /**
     * Returns an empty list when nothing is stored. If decryption throws, the stack trace is
     * printed and parsing goes ahead with an empty string. The TypeToken subclass keeps the
     * List<AppModel> element type, which erasure would otherwise drop.
     */
    public static List<AppModel> loadAppList() {
        List<AppModel> list = new ArrayList<>();
        Gson gson = new Gson();
        CipherHelper instance = CipherHelper.getInstance();
        String string = PreferenceStore.getString("freeZoneAppItems", null);
        if (string != null) {
            Type type = new TypeToken<List<AppModel>>() {
            }.getType();
            String str = "";
            try {
                str = instance.decrypt(string);
            } catch (Exception e) {
                e.printStackTrace();
            }
            list = gson.fromJson(str, type);
        }
        return list;
    }
}
