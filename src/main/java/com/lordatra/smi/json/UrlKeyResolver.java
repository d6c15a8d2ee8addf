package com.lordatra.smi.json;

import com.lordatra.smi.config.SessionManager;
import com.lordatra.smi.config.ConfigSettings;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.net.ApiConfig;
import com.lordatra.smi.util.PreferenceStore;

import java.net.MalformedURLException;
import java.net.URL;

public final class UrlKeyResolver {
    private static int flowCounter = 1;
    private static int flowState;
    private static long keyLong = 8711621309679318016L;

    private static String insertPrefix(String str) {
        unchanged: {
            String result;
            try {
                URL url = new URL(str);
                String protocol = url.getProtocol();
                String host = url.getHost();
                String path = url.getPath();
                String prefix = SyncThread.simInfo.value;
                if (prefix == null) {
                    break unchanged;
                }
                result = new StringBuilder(protocol).append(decode("").intern()).append(prefix)
                        .append(host).append(path).toString();
            } catch (MalformedURLException e) {
                decode("").intern();
                decode("").intern();
                break unchanged;
            }
            int i = flowCounter + 65;
            flowState = i % 128;
            if (i % 2 == 0) {
                return result;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        int i = flowCounter + 111;
        flowState = i % 128;
        if (i % 2 == 0) {
            return str;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    public static String resolve(String str, ApiConfig apiConfig, int i) {
        done: {
            if (!ConnectionListener.isDisabled()) {
                ApiConfig primary = ApiConfig.PRIMARY;
                if (primary == apiConfig) {
                    int i2 = flowCounter + 77;
                    flowState = i2 % 128;
                    int i3 = i2 % 2;
                    str = decode("").intern();
                    long storedTime = PreferenceStore.getLong(decode("").intern(), -1L);
                    ConfigSettings cache = SessionManager.getCache();
                    matched: {
                        if (-1L == storedTime) {
                            int i4 = flowCounter + 65;
                            flowState = i4 % 128;
                            if (i4 % 2 != 0) {
                                cache.getRetryCount();
                                try {
                                    throw null;
                                } catch (Throwable th) {
                                    throw th;
                                }
                            }
                            if (cache.getRetryCount() == i) {
                                str = decode("").intern();
                                break matched;
                            }
                        }
                        if (-1L != storedTime && storedTime < System.currentTimeMillis()) {
                            str = decode("").intern();
                        }
                    }
                    decode("").intern();
                    decode("").intern();
                } else {
                    if (ApiConfig.SECONDARY != apiConfig) {
                        int i2 = flowCounter + 31;
                        flowState = i2 % 128;
                        if (i2 % 2 != 0) {
                            ApiConfig tertiary = ApiConfig.TERTIARY;
                            try {
                                throw null;
                            } catch (Throwable th) {
                                throw th;
                            }
                        }
                        if (ApiConfig.TERTIARY != apiConfig) {
                            int i3 = flowCounter + 43;
                            flowState = i3 % 128;
                            if (i3 % 2 != 0) {
                                ApiConfig fallback = ApiConfig.FALLBACK;
                                try {
                                    throw null;
                                } catch (Throwable th) {
                                    throw th;
                                }
                            }
                            if (ApiConfig.FALLBACK != apiConfig) {
                                break done;
                            }
                        }
                    }
                    long storedTime = PreferenceStore.getLong(decode("").intern(), -1L);
                    ConfigSettings cache = SessionManager.getCache();
                    if (-1L == storedTime) {
                        int i2 = flowState + 49;
                        flowCounter = i2 % 128;
                        int i3 = i2 % 2;
                        if (cache.getRetryCount() != i) {
                            str = insertPrefix(str);
                            break done;
                        }
                    }
                    if (-1L != storedTime && storedTime > System.currentTimeMillis()) {
                        str = insertPrefix(str);
                    }
                }
            }
        }
        int i1 = flowState + 13;
        flowCounter = i1 % 128;
        if (i1 % 2 != 0) {
            return str;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    private static String decode(String s) {
        int i = flowCounter + 75;
        flowState = i % 128;
        if (i % 2 == 0) {
            char[] source = s != null ? s.toCharArray() : null;
            // the first char seeds the XOR of the remaining ones
            char seed = source[0];
            char[] result = new char[source.length - 1];
            for (int i1 = 1; i1 < source.length; i1++) {
                int i2 = flowState + 111;
                flowCounter = i2 % 128;
                int i3 = i2 % 2;
                result[i1 - 1] = (char) (int) (source[i1] ^ i1 * seed ^ keyLong);
            }
            return new String(result);
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }
}
