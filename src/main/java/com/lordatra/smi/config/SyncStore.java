package com.lordatra.smi.config;

import java.util.HashMap;

/** Stats waiting for upload, keyed by their event tag. */
public final class SyncStore {
    public static final HashMap<String, HashMap<String, String>> pendingStats = new HashMap<>();

    public static void putStats(String tag, HashMap<String, String> metrics) {
        synchronized (pendingStats) {
            HashMap<String, String> stored = pendingStats.get(tag);
            if (stored == null) {
                pendingStats.put(tag, new HashMap<>(metrics));
            } else {
                stored.putAll(metrics);
            }
        }
    }
}
