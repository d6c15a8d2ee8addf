package com.lordatra.smi.json;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lordatra.smi.SmiManager;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.config.ConnectionProbe;
import com.lordatra.smi.util.PreferenceStore;

import generated.outline.text.builder.StringBuilderOutline;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SyncThread extends Thread {
    private static long decodeKey;
    // Opaque counters that drive the obfuscated control flow.
    private static int flowCounter;
    private static char[] encodedChars;
    private static boolean ready;
    private static boolean active;
    public static ConfigStore config;
    public static JsonRecord remoteRecord;
    public static ApiResponse apiResponse;
    public static int status;
    public static String androidId;
    private static String report;
    private static int flowState;
    private String simOperator;
    private boolean completeServerUrl = false;
    private final Context context;

    static {
        flowState = 1;
        initDecodeTable();
        ready = false;
        active = true;
        config = null;
        remoteRecord = null;
        apiResponse = null;
        status = 1;
        androidId = Settings.Secure.getString(SmiManager.getInstance().getContext().getContentResolver(),
                decode('\0', 10, 929).intern());
        report = decode('\0', 2, 939).intern();
        int i = flowCounter + 13;
        flowState = i % 128;
        if ((i % 2 != 0 ? 1 : 0) != 1) {
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public SyncThread(Context context) {
        this.context = context;
    }

    // Decodes an obfuscated string from the packed character table.
    private static String decode(char c, int length, int offset) {
        int i2 = flowState + 11;
        flowCounter = i2 % 128;
        int i3 = i2 % 2;
        char[] cs = new char[length];
        int i4 = 0;
        while ((i4 < length ? 95 : 76) == 95) {
            cs[i4] = (char) (int) (encodedChars[offset + i4] ^ i4 * decodeKey ^ c);
            i4++;
            int i5 = flowCounter + 115;
            flowState = i5 % 128;
            int i6 = i5 % 2;
        }
        return new String(cs);
    }

    public static void setReport(String value) {
        int i = flowCounter + 41;
        flowState = i % 128;
        int i1 = i % 2 == 0 ? 0 : 1;
        report = value;
        int i2;
        int i3;
        if (i1 != 1) {
            decode('\u5625', 82, 0).intern();
            i2 = 110;
            i3 = 42;
        } else {
            decode('\u5625', 21, 0).intern();
            i2 = 15;
            i3 = 36;
        }
        decode('\0', i2, i3).intern();
    }

    public static boolean canSync() {
        if ((!hasSimInfo() ? 97 : 8) != 8) {
            int i = flowState + 51;
            flowCounter = i % 128;
            int i1 = i % 2;
            if (!hasValidConfig()) {
                int i2 = flowCounter + 5;
                flowState = i2 % 128;
                if ((i2 % 2 == 0 ? 39 : 13) != 39) {
                    return false;
                }
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        return true;
    }

    public static String getRemoteToken() {
        int i = flowState + 91;
        flowCounter = i % 128;
        if ((i % 2 != 0 ? 84 : 99) != 84) {
            String s = remoteRecord.getValue();
            int i1 = flowCounter + 93;
            flowState = i1 % 128;
            int i2 = i1 % 2;
            return s;
        }
        remoteRecord.getValue();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    private static void processConfig(String key) {
        int i = flowCounter + 83;
        flowState = i % 128;
        int i1 = i % 2;
        if ((SmiManager.getInstance().getContext() == null ? 51 : 8) != 51) {
            sendReports(key);
            notifyServer(key);
            return;
        }
        decode('\u5625', 21, 0).intern();
        decode('\0', 40, 506).intern();
        int i2 = flowState + 9;
        flowCounter = i2 % 128;
        if ((i2 % 2 != 0 ? 28 : 36) != 36) {
            try {
                int i3 = 60 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public static boolean isReady() {
        int i = flowCounter + 93;
        flowState = i % 128;
        boolean z;
        if ((i % 2 == 0 ? 81 : 38) != 38) {
            z = ready;
            try {
                int i1 = 83 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            z = ready;
        }
        return z;
    }

    private static boolean checkSimChanged() {
        int i = flowCounter + 115;
        flowState = i % 128;
        int i1 = i % 2;
        String s = PreferenceStore.getString(decode('\0', 7, 475).intern(), "");
        boolean z;
        if ((!s.equals(decode('\u0192', 5, 78).intern()) ? 0 : 1) != 1) {
            int i2 = flowCounter + 69;
            flowState = i2 % 128;
            int i3 = i2 % 2;
            z = !s.isEmpty();
            PreferenceStore.putString(decode('\0', 7, 475).intern(), decode('\u0192', 5, 78).intern());
        } else {
            z = false;
        }
        decode('\u5625', 21, 0).intern();
        decode('\0', 24, 482).intern();
        return z;
    }

    private static boolean hasSimInfo() {
        int i = flowCounter + 67;
        int i1 = i % 128;
        flowState = i1;
        int i2 = i % 2;
        ApiResponse response = apiResponse;
        if ((response != null ? 0 : 1) != 1) {
            String name = response.name;
            if (name != null) {
                i1 += 61;
                flowCounter = i1 % 128;
                if (i1 % 2 != 0) {
                    name.isEmpty();
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                if (!name.isEmpty()) {
                    return true;
                }
            }
        }
        int i3 = flowState + 79;
        flowCounter = i3 % 128;
        int i4 = i3 % 2;
        return false;
    }

    public static String getRemoteKey() {
        int i = flowCounter + 3;
        flowState = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 1) {
            return remoteRecord.getKey();
        }
        remoteRecord.getKey();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static void sendReports(String key) {
        ArrayList<String> list = new ArrayList<>();
        list.add(PreferenceStore.joinKey(decode('\ud652', 3, 288).intern(), key));
        list.add(PreferenceStore.joinKey(decode('\0', 4, 291).intern(), key));
        list.add(PreferenceStore.joinKey(decode('\0', 5, 295).intern(), key));
        list.add(PreferenceStore.joinKey(decode('\uf6c4', 4, 300).intern(), key));
        list.add(PreferenceStore.joinKey(decode('\u2b8a', 9, 308).intern(), key));
        list.add(PreferenceStore.joinKey(decode('\u794c', 4, 398).intern(), key));
        list.add(PreferenceStore.joinKey(decode('\u9c81', 3, 419).intern(), key));
        list.add(PreferenceStore.joinKey(decode('\u6e82', 10, 619).intern(), key));
        list.add(PreferenceStore.joinKey(decode('\udf9f', 17, 629).intern(), key));
        PreferenceStore.removeAll(list);
        SimInfoSyncThread.reset(key);
        int i = flowCounter + 115;
        flowState = i % 128;
        if ((i % 2 == 0 ? 89 : 14) == 14) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static void processKeys(List<String> keys) {
        if ((keys != null ? 1 : 0) != 0 && !keys.isEmpty()) {
            int i = flowState + 111;
            flowCounter = i % 128;
            if (i % 2 != 0) {
                keys.iterator();
                try {
                    throw null;
                } catch (Throwable e) {
                    throw e;
                }
            }
            Iterator<String> iterator = keys.iterator();
            while ((iterator.hasNext() ? 95 : 49) == 95) {
                int i1 = flowState + 49;
                flowCounter = i1 % 128;
                int i2 = i1 % 2;
                String key = iterator.next();
                decode('\u5625', 21, 0).intern();
                decode('\u5842', 21, 546).intern();
                processConfig(key);
            }
        }
        String deviceKey = com.lordatra.smi.config.SessionManager.getInstance().getDeviceKey();
        decode('\u5625', 21, 0).intern();
        decode('\u0656', 28, 567).intern();
        processConfig(deviceKey);
    }

    public static void setReady(boolean value) {
        int counter = flowCounter;
        int i = counter + 35;
        flowState = i % 128;
        int i1 = i % 2 == 0 ? 60 : 94;
        ready = value;
        if (i1 != 60) {
            counter += 39;
            flowState = counter % 128;
            if ((counter % 2 == 0 ? 1 : 0) != 1) {
                return;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    private boolean initialize() {
        boolean checkAllowed = ConnectionListener.enabled;
        boolean result = true;
        l1: {
            if (checkAllowed) {
                int i = flowCounter + 11;
                flowState = i % 128;
                if ((i % 2 == 0 ? 1 : 0) != 0 && Build.VERSION.SDK_INT <= 73) {
                    int i1 = flowCounter + 25;
                    flowState = i1 % 128;
                    int i2 = i1 % 2;
                    if (!ConnectionListener.isAllowed(com.lordatra.smi.config.SessionManager.getInstance().getDeviceKey())) {
                        result = false;
                        break l1;
                    }
                }
            }
            long expiryTime = SimInfoSyncThread.getExpiryTime();
            if (-1L != expiryTime) {
                int i = flowState + 11;
                flowCounter = i % 128;
                if ((i % 2 != 0 ? 0L == expiryTime : 0L == expiryTime)
                        || (System.currentTimeMillis() >= expiryTime ? 0 : 1) != 0) {
                    if (apiResponse == null) {
                        int i1 = flowState + 31;
                        flowCounter = i1 % 128;
                        int i2 = i1 % 2;
                        l2: {
                            CipherHelper cipher;
                            String deviceKey;
                            String encryptedName;
                            String encryptedSecret;
                            String encryptedExtra;
                            String encryptedSession;
                            String encryptedDebug;
                            String storedTag;
                            Exception e;
                            l3: {
                                String encryptedCheck;
                                try {
                                    cipher = CipherHelper.getInstance();
                                    deviceKey = com.lordatra.smi.config.SessionManager.getInstance().getDeviceKey();
                                    encryptedCheck = PreferenceStore.getString(PreferenceStore.joinKey(
                                            decode('\ud652', 3, 288).intern(), deviceKey), null);
                                    encryptedName = PreferenceStore.getString(PreferenceStore.joinKey(
                                            decode('\0', 4, 291).intern(), deviceKey), null);
                                    encryptedSecret = PreferenceStore.getString(PreferenceStore.joinKey(
                                            decode('\0', 5, 295).intern(), deviceKey), null);
                                    encryptedExtra = PreferenceStore.getString(PreferenceStore.joinKey(
                                            decode('\uf6c4', 4, 300).intern(), deviceKey), null);
                                    encryptedSession = PreferenceStore.getString(PreferenceStore.joinKey(
                                            decode('\0', 4, 304).intern(), deviceKey), null);
                                    encryptedDebug = PreferenceStore.getString(PreferenceStore.joinKey(
                                            decode('\u2b8a', 9, 308).intern(), deviceKey), null);
                                    PreferenceStore.getLong(PreferenceStore.joinKey(
                                            decode('\0', 4, 317).intern(), deviceKey), -1L);
                                    storedTag = PreferenceStore.getString(PreferenceStore.joinKey(
                                            decode('\u1509', 9, 321).intern(), deviceKey), null);
                                    if ((encryptedCheck != null ? 0 : 1) != 0) {
                                        break l3;
                                    }
                                } catch (Exception e1) {
                                    e = e1;
                                    break l2;
                                }
                                int i3 = flowState + 111;
                                flowCounter = i3 % 128;
                                int i4 = i3 % 2;
                                try {
                                    cipher.decrypt(encryptedCheck);
                                } catch (Exception e1) {
                                    e = e1;
                                    break l2;
                                }
                            }
                            String name;
                            String secret;
                            l4: {
                                try {
                                    name = encryptedName != null ? cipher.decrypt(encryptedName) : null;
                                    if ((encryptedSecret != null ? 1 : 0) != 1) {
                                        secret = null;
                                        break l4;
                                    }
                                } catch (Exception e1) {
                                    e = e1;
                                    break l2;
                                }
                                int i3 = flowCounter + 39;
                                flowState = i3 % 128;
                                int i4 = i3 % 2;
                                try {
                                    secret = cipher.decrypt(encryptedSecret);
                                } catch (Exception e1) {
                                    e = e1;
                                    break l2;
                                }
                            }
                            String sessionToken;
                            l5: {
                                try {
                                    if (encryptedExtra != null) {
                                        cipher.decrypt(encryptedExtra);
                                    }
                                    if (encryptedSession == null) {
                                        sessionToken = null;
                                        break l5;
                                    }
                                    sessionToken = cipher.decrypt(encryptedSession);
                                } catch (Exception e1) {
                                    e = e1;
                                    break l2;
                                }
                                int i3 = flowCounter + 95;
                                flowState = i3 % 128;
                                int i4 = i3 % 2;
                            }
                            String debugValue;
                            if ((encryptedDebug != null ? 1 : 0) != 1) {
                                try {
                                    debugValue = null;
                                } catch (Exception e1) {
                                    e = e1;
                                    break l2;
                                }
                            } else {
                                int i3 = flowState + 87;
                                flowCounter = i3 % 128;
                                int i4 = i3 % 2;
                                try {
                                    debugValue = cipher.decrypt(encryptedDebug);
                                    DebugConfig.getInstance().setDebugMode(true);
                                } catch (Exception e1) {
                                    e = e1;
                                    break l2;
                                }
                            }
                            l6: {
                                String configKey;
                                try {
                                    if (sessionToken != null && !sessionToken.isEmpty()) {
                                        Sig.setSessionToken(sessionToken);
                                    }
                                    decode('\u5625', 21, 0).intern();
                                    decode('\0', 31, 330).intern();
                                    decode('\0', 9, 361).intern();
                                    decode('\ue1e4', 10, 370).intern();
                                    decode('\0', 9, 380).intern();
                                    decode('\0', 9, 389).intern();
                                    apiResponse = new ApiResponse(name, secret, debugValue, storedTag);
                                    config = new ConfigStore();
                                    configKey = PreferenceStore.joinKey(decode('\u794c', 4, 398).intern(), deviceKey);
                                    if (!PreferenceStore.contains(configKey)) {
                                        break l6;
                                    }
                                } catch (Exception e1) {
                                    e = e1;
                                    break l2;
                                }
                                int i3 = flowState + 81;
                                flowCounter = i3 % 128;
                                int i4 = i3 % 2;
                                try {
                                    String json = PreferenceStore.getString(configKey, null);
                                    if (json != null) {
                                        JSONObject object = new JSONObject(json);
                                        try {
                                            if (false) {
                                                throw (JSONException) null;
                                            }
                                            config = new ConfigStore(object);
                                        } catch (JSONException e1) {
                                            decode('\u5625', 21, 0).intern();
                                            decode('\0', 17, 402).intern();
                                        }
                                    }
                                } catch (Exception e1) {
                                    e = e1;
                                    break l2;
                                }
                            }
                            String recordKey;
                            try {
                                remoteRecord = new JsonRecord();
                                recordKey = PreferenceStore.joinKey(decode('\u9c81', 3, 419).intern(), deviceKey);
                                if (!PreferenceStore.contains(recordKey)) {
                                    break l1;
                                }
                            } catch (Exception e1) {
                                e = e1;
                                break l2;
                            }
                            int i3 = flowCounter + 21;
                            flowState = i3 % 128;
                            int i4 = i3 % 2;
                            try {
                                String json = PreferenceStore.getString(recordKey, null);
                                if (json != null) {
                                    JSONObject object = new JSONObject(json);
                                    try {
                                        if (false) {
                                            throw (JSONException) null;
                                        }
                                        remoteRecord = new JsonRecord(object);
                                    } catch (JSONException e1) {
                                        decode('\u5625', 21, 0).intern();
                                        decode('\0', 17, 402).intern();
                                    }
                                }
                                break l1;
                            } catch (Exception e1) {
                                e = e1;
                            }
                        }
                        if (config == null) {
                            config = new ConfigStore();
                        }
                        decode('\u5625', 21, 0).intern();
                        decode('\0', 10, 422).intern();
                    }
                } else {
                    status = 0;
                    completeServerUrl = true;
                    result = false;
                }
            } else {
                status = 0;
                completeServerUrl = true;
                result = false;
            }
        }
        Log.i(decode('\u5625', 21, 0).intern(),
                new StringBuilder().append(decode('\0', 31, 432).intern()).append(result).toString());
        return result;
    }

    public static void initDecodeTable() {
        try {
            decodeKey = -696658303180063428L;
            char[] cs = new char[941];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(cs, 0, 941);
            encodedChars = cs;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private boolean updateSimOperator() {
        try {
            Context context = this.context;
            int i = 0;
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(decode('\0', 5, 646).intern());
            if (telephonyManager == null) {
                throw new Exception(decode('\u5e20', 31, 651).intern());
            }
            DeviceInfo.simOperator = this.simOperator = telephonyManager.getSimOperator();
            DeviceInfo.simOperatorName = telephonyManager.getSimOperatorName();
            String s = PreferenceStore.getString(decode('\0', 7, 682).intern(), "");
            boolean z;
            if (!s.equals(simOperator)) {
                int i1 = flowState + 21;
                flowCounter = i1 % 128;
                if (i1 % 2 != 0) {
                    s.isEmpty();
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                z = (!s.isEmpty() ? 1 : 0) == 1;
                PreferenceStore.putString(decode('\0', 7, 682).intern(), simOperator);
            } else {
                z = false;
            }
            decode('\u5625', 21, 0).intern();
            decode('\0', 17, 689).intern();
            int i1 = flowCounter + 91;
            flowState = i1 % 128;
            if ((i1 % 2 != 0 ? 1 : i) != 0) {
                return z;
            }
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public static void notifyServer(String key) {
        ConnectionListener.register(key);
        ConnectionListener.initReceiver();
        ConnectionProbe.getInstance().clearPending();
        ArrayList<String> list = new ArrayList<>();
        list.add(PreferenceStore.joinKey(decode('\0', 4, 304).intern(), key));
        list.add(PreferenceStore.joinKey(decode('\0', 9, 595).intern(), key));
        list.add(PreferenceStore.joinKey(decode('\ue3fe', 15, 604).intern(), key));
        PreferenceStore.removeAll(list);
        int i = flowState + 111;
        flowCounter = i % 128;
        int i1 = i % 2;
    }

    public static void setActive(boolean value) {
        int i = flowState + 9;
        int i1 = flowCounter = i % 128;
        int i2 = i % 2;
        active = value;
        int i3 = i1 + 15;
        flowState = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            int i4 = 94 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    public static boolean isActive() {
        int i = flowCounter + 25;
        int i1 = flowState = i % 128;
        int i2 = i % 2;
        boolean z = active;
        int i3 = i1 + 87;
        flowCounter = i3 % 128;
        int i4 = i3 % 2;
        return z;
    }

    public static String getReport() {
        int i = flowState + 59;
        flowCounter = i % 128;
        int i1 = i % 2;
        decode('\u5625', 21, 0).intern();
        decode('\u12ae', 15, 21).intern();
        String current = report;
        int i2 = flowState + 23;
        flowCounter = i2 % 128;
        if ((i2 % 2 == 0 ? 1 : 0) != 0) {
            return current;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    private static boolean hasValidConfig() {
        int i = flowCounter + 31;
        int i1 = i % 128;
        flowState = i1;
        if ((i % 2 == 0 ? 9 : 52) != 52) {
            ConfigStore store = config;
            try {
                int i2 = 65 / 0;
            } catch (Throwable e) {
                throw e;
            }
            if (store == null) {
                return false;
            }
        } else if (config == null) {
            return false;
        }
        i1 += 49;
        flowCounter = i1 % 128;
        if ((i1 % 2 != 0 ? 0 : 1) == 0) {
            config.getSettings().isEnabled();
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        }
        if ((config.getSettings().isEnabled() ? 0 : 1) != 1) {
            int i2 = flowCounter + 83;
            flowState = i2 % 128;
            if (i2 % 2 == 0) {
                String url = config.getSettings().getServerUrl();
                int i3;
                try {
                    int i4 = 81 / 0;
                    i3 = url != null ? 39 : 53;
                } catch (Throwable e) {
                    throw e;
                }
                if (i3 == 53) {
                    return false;
                }
            } else if ((config.getSettings().getServerUrl() != null ? 0 : 1) == 1) {
                return false;
            }
            if (!config.getSettings().getServerUrl().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static int getStatusCode() {
        decode('\u5625', 21, 0).intern();
        int i;
        if ((PreferenceStore.getPreferences() == null ? 52 : 12) != 12) {
            i = flowCounter + 87;
            flowState = i % 128;
        } else {
            long expiryTime = SimInfoSyncThread.getExpiryTime();
            int i1 = 1;
            if ((expiryTime == 0L ? 1 : 0) == 1) {
                int i2 = flowState + 89;
                flowCounter = i2 % 128;
                int i3;
                int i4;
                if ((i2 % 2 != 0 ? 0 : 1) != 1) {
                    i3 = 50;
                    i4 = 32636;
                } else {
                    i3 = 19;
                    i4 = 779;
                }
                decode('\0', i3, i4).intern();
                return 100004;
            }
            String deviceKey = com.lordatra.smi.config.SessionManager.getInstance().getDeviceKey();
            int storedCode = PreferenceStore.getInt(
                    PreferenceStore.joinKey(decode('\ue3fe', 15, 604).intern(), deviceKey), -1);
            if ((storedCode > 0 ? 0 : 1) != 1) {
                decode('\ud082', 35, 798).intern();
                int i2 = flowState + 115;
                flowCounter = i2 % 128;
                int i3 = i2 % 2;
                return storedCode;
            }
            if (expiryTime != -1L) {
                if (PreferenceStore.getString(PreferenceStore.joinKey(decode('\0', 5, 295).intern(), deviceKey), "")
                        .isEmpty()) {
                    int i2 = flowState + 51;
                    flowCounter = i2 % 128;
                    int i3;
                    int i4;
                    if ((i2 % 2 != 0 ? 0 : i1) != 0) {
                        i3 = 96;
                        i4 = 833;
                    } else {
                        i3 = 121;
                        i4 = 1452;
                    }
                    decode('\0', i3, i4).intern();
                    return 100001;
                }
                return storedCode;
            }
            i = flowState + 71;
            flowCounter = i % 128;
        }
        int i1 = i % 2;
        decode('\u2458', 73, 706).intern();
        return 100000;
    }

    public static String getRemoteName() {
        int i = flowCounter + 69;
        flowState = i % 128;
        int i1 = i % 2;
        String s = remoteRecord.getName();
        int i2 = flowCounter + 101;
        flowState = i2 % 128;
        int i3 = i2 % 2;
        return s;
    }

    private boolean needsRefresh() {
        int i = flowState + 53;
        flowCounter = i % 128;
        int i1 = i % 2;
        if ((!SimInfoSyncThread.isSessionEnabled() ? 70 : 28) != 70 || completeServerUrl) {
            completeServerUrl = false;
            return false;
        }
        boolean z;
        if ((PreferenceStore.contains(decode('\0', 4, 304).intern()) ? 60 : 88) != 88) {
            l1: {
                l2: {
                    String token;
                    Exception e;
                    try {
                        if ((Sig.getSessionToken().isEmpty() ? 5 : 90) != 5) {
                            break l1;
                        }
                        String stored = PreferenceStore.getString(PreferenceStore.joinKey(
                                decode('\0', 4, 304).intern(), com.lordatra.smi.config.SessionManager.getInstance().getDeviceKey()), "");
                        token = CipherHelper.getInstance().decrypt(stored);
                        if ((!token.isEmpty() ? 3 : 92) == 92) {
                            break l1;
                        }
                    } catch (Exception e1) {
                        e = e1;
                        break l2;
                    }
                    int i2 = flowCounter + 13;
                    flowState = i2 % 128;
                    int i3 = i2 % 2;
                    try {
                        Sig.setSessionToken(token);
                    } catch (Exception e1) {
                        e = e1;
                        break l2;
                    }
                    int i4 = flowState + 71;
                    flowCounter = i4 % 128;
                    int i5 = i4 % 2;
                    break l1;
                }
                decode('\u5625', 21, 0).intern();
                decode('\0', 10, 422).intern();
                z = false;
                decode('\u5625', 21, 0).intern();
                decode('\u66a9', 12, 463).intern();
                return z;
            }
            z = true;
            int i2 = flowCounter + 87;
            flowState = i2 % 128;
            int i3 = i2 % 2;
        } else {
            z = false;
        }
        decode('\u5625', 21, 0).intern();
        decode('\u66a9', 12, 463).intern();
        return z;
    }

    @Override
    public final void run() {
        String tag = decode('\u5625', 21, 0).intern();
        l1: {
            l2: {
                Exception e;
                l3: {
                    try {
                        DeviceInfo.androidId = androidId;
                        Log.i(tag, new StringBuilder().append(decode('\ue190', 12, 51).intern()).append(androidId)
                                .append(decode('\0', 15, 63).intern()).append(decode('\u0192', 5, 78).intern())
                                .toString());
                        if (updateSimOperator()) {
                            decode('\u6802', 41, 83).intern();
                            String previous = report;
                            report = new StringBuilder().append(previous).append(decode('\0', 1, 124).intern())
                                    .append(decode('\ubc4a', 3, 125).intern()).toString();
                            sendReports(SmiManager.getInstance().getServerUrl());
                        }
                        if ((!ConnectionListener.isOnline() ? 58 : 97) != 58) {
                            break l3;
                        }
                    } catch (Exception e1) {
                        e = e1;
                        break l2;
                    }
                    int i = flowCounter + 1;
                    flowState = i % 128;
                    int i1 = i % 2;
                    try {
                        if (!ConnectionListener.isContextAllowed(context)) {
                            if (checkSimChanged()) {
                                decode('\0', 49, 128).intern();
                                String previous = report;
                                report = new StringBuilder().append(previous).append(decode('\0', 1, 124).intern())
                                        .append(decode('\ud98d', 5, 177).intern()).toString();
                                sendReports(SmiManager.getInstance().getServerUrl());
                            }
                            break l1;
                        }
                    } catch (Exception e1) {
                        e = e1;
                        break l2;
                    }
                }
                try {
                    return;
                } catch (Exception e1) {
                    e = e1;
                }
            }
            decode('\0', 32, 182).intern();
        }
        if (!initialize() && !SimInfoSyncThread.isCacheValid()) {
            Thread thread = new SimInfoSyncThread(context);
            try {
                thread.start();
                thread.join();
            } catch (InterruptedException e) {
                status = 0;
                decode('\0', 34, 214).intern();
            }
        }
        if (config == null) {
            config = new ConfigStore();
        }
        if (remoteRecord == null) {
            remoteRecord = new JsonRecord();
        }
        ConnectionListener.startMonitoring();
        if (1 == status && !needsRefresh()) {
            String name = apiResponse.name;
            String sessionToken = Sig.getSessionToken();
            String url;
            if (name != null) {
                int i = flowCounter + 121;
                flowState = i % 128;
                int i1 = i % 2;
                StringBuilder builder;
                if ((sessionToken != null ? 96 : 71) != 71 && !sessionToken.isEmpty()) {
                    builder = StringBuilderOutline.create(name);
                    builder.append(decode('\u837f', 18, 270).intern());
                } else {
                    builder = StringBuilderOutline.create(name);
                    sessionToken = decode('\u837f', 18, 270).intern();
                }
                url = builder.append(sessionToken).toString();
            } else {
                url = null;
            }
            if ((config.getSettings().isEnabled() ? 82 : 47) == 82) {
                int i = flowCounter + 77;
                flowState = i % 128;
                if (i % 2 == 0) {
                    config.getSettings().getServerUrl();
                    try {
                        throw null;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
                url = config.getSettings().getServerUrl();
            }
            if (url != null) {
                Thread thread = new Sig(url, context);
                try {
                    thread.start();
                    thread.join();
                    return;
                } catch (InterruptedException e) {
                    decode('\0', 22, 248).intern();
                    return;
                }
            }
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
