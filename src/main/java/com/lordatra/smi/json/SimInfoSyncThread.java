package com.lordatra.smi.json;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lordatra.smi.SmiManager;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.sync.DiagLogger;
import com.lordatra.smi.net.ApiConfig;
import com.lordatra.smi.net.HttpRequester;
import com.lordatra.smi.usage.MetricsReporter;
import com.lordatra.smi.util.PreferenceStore;

import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Worker thread that posts device and SIM details to the SDK's API,
 * parses the response and stores the returned configuration and
 * expiry times.
 */
public final class SimInfoSyncThread extends Thread {

    private static long decodeKey;
    private static char[] encodedChars;
    private static int toggleIndex = 1;
    private static boolean enabled;
    private static boolean decoded;
    private static long expiryTime;
    private static int sequence;

    private int responseCode = -2;
    private final Context context;

    static {
        initKeyTable();
        enabled = false;
        decoded = false;
        expiryTime = -1L;
        int i = toggleIndex + 33;
        sequence = i % 128;
        int i2 = i % 2;
    }

    private static void loadDeviceId(int carrierId) {
        if (262 != carrierId) {
            SyncThread.androidId = Settings.Secure.getString(
                    SmiManager.getInstance().getContext().getContentResolver(),
                    decodeString('\ub499', 10, 59).intern());
            return;
        }
        try {
            if (!decoded) {
                String deviceId = SyncThread.androidId;
                char[] arr = deviceId.toCharArray();
                int len = deviceId.length();
                int i = 0;
                while (i < len) {
                    if (i < len - 1) {
                        int i2 = toggleIndex + 27;
                        sequence = i2 % 128;
                        int i3 = i2 % 2;
                        if (i3 != 0) {
                            char tmp = arr[i];
                            arr[i] = arr[i % 1];
                            arr[i >> 0] = tmp;
                        } else {
                            // swap each pair of neighbouring characters
                            char tmp = arr[i];
                            arr[i] = arr[i + 1];
                            arr[i + 1] = tmp;
                        }
                    }
                    i += 2;
                    int i6 = sequence + 87;
                    toggleIndex = i6 % 128;
                    int i7 = i6 % 2;
                }
                SyncThread.androidId = HashUtil.digestHex(new String(arr));
                decoded = true;
            }
        } catch (Exception e) {
            decodeString('\uac9e', 20, 4).intern();
            decodeString('\u50a1', 17, 42).intern();
            e.getMessage();
        }
    }

    private static String decodeString(char key, int length, int offset) {
        char[] buffer = new char[length];

        int position = 0;
        int i = sequence + 125;
        toggleIndex = i % 128;
        int i2 = i % 2;

        while (position < length) {
            char encoded = encodedChars[offset + position];
            long mask = (decodeKey * position) ^ key;
            buffer[position] = (char) (encoded ^ mask);
            position++;
        }
        String result = new String(buffer);
        int i3 = toggleIndex + 23;
        sequence = i3 % 128;
        int i4 = i3 % 2;
        return result;
    }

    public static void resetExpiry() {
        int i = sequence + 3;
        toggleIndex = i % 128;
        int i2 = i % 2;
        expiryTime = -1L;
        int i3 = toggleIndex + 101;
        sequence = i3 % 128;
        int i4 = i3 % 2;
    }

    private static boolean isValidOperator(String operator) {
        int i = sequence + 43;
        toggleIndex = i % 128;
        int i2 = i % 2;

        if (operator != null && operator.length() > 4) {
            return true;
        }
        int i3 = toggleIndex + 45;
        sequence = i3 % 128;
        int i4 = i3 % 2;
        return false;
    }

    public static void saveState(String identifier) {
        int i = toggleIndex + 25;
        sequence = i % 128;
        int i2 = i % 2;

        expiryTime = -1L;
        String key = PreferenceStore.joinKey(
                decodeString('\u6236', 4, 0).intern(), identifier);
        PreferenceStore.remove(key);
        int i3 = sequence + 75;
        toggleIndex = i3 % 128;
        boolean b = i3 % 2 != 0;
        if (!b) {
            throw null;
        }
    }

    public static boolean isCacheValid() {
        String prefKey = PreferenceStore.joinKey(
                decodeString('\0', 17, 69).intern(),
                SmiManager.getInstance().getIdentifier());
        long storedTime = PreferenceStore.getLong(prefKey, -1L);
        boolean valid;
        if (storedTime > 0L) {
            int i = sequence + 95;
            toggleIndex = i % 128;
            int i2 = i % 2;
            valid = System.currentTimeMillis() < storedTime;
        } else {
            valid = false;
        }
        decodeString('\uac9e', 20, 4).intern();
        decodeString('\0', 13, 86).intern();
        int i = sequence + 1;
        toggleIndex = i % 128;
        int i2 = i % 2;
        return valid;
    }

    public static boolean isEnabled() {
        int i = toggleIndex + 51;
        sequence = i % 128;
        int i2 = i % 2;
        boolean result = enabled;
        int i3 = toggleIndex + 53;
        sequence = i3 % 128;
        boolean b = i3 % 2 != 0;
        if (b) {
            try {
                int i4 = 52 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
        return result;
    }

    public static long getExpiryTime() {
        int i = toggleIndex + 1;
        sequence = i % 128;
        int i2 = i % 2;
        if (-1L == SimInfoSyncThread.expiryTime) {
            String key = PreferenceStore.joinKey(
                    decodeString('\u6236', 4, 0).intern(),
                    SmiManager.getInstance().getIdentifier());
            SimInfoSyncThread.expiryTime = PreferenceStore.getLong(key, -1L);
            decodeString('\uac9e', 20, 4).intern();
            decodeString('\0', 18, 24).intern();
        }
        long result = SimInfoSyncThread.expiryTime;
        int i3 = toggleIndex + 103;
        sequence = i3 % 128;
        boolean b = i3 % 2 != 0;
        if (b) {
            throw null;
        }
        return result;
    }

    private void reportStatus(String serverMessage) {
        int i = sequence + 107;
        toggleIndex = i % 128;
        int i2 = i % 2;

        int lastHttpStatus;
        if (i2 == 0) {
            lastHttpStatus = HttpRequester.getLastStatusCode();
            decodeString('\uac9e', 46, 2).intern();
            decodeString('\0', 1, 7760).intern();
            if (lastHttpStatus == 26369) {
                return;
            }
        } else {
            lastHttpStatus = HttpRequester.getLastStatusCode();
            decodeString('\uac9e', 20, 4).intern();
            decodeString('\0', 34, 396).intern();
            if (lastHttpStatus == 200) {
                return;
            }
        }

        String identifier = SmiManager.getInstance().getIdentifier();
        HashMap<String, Integer> statusMap = new HashMap<>();
        statusMap.put(PreferenceStore.joinKey(
                decodeString('\0', 9, 430).intern(), identifier),
                Integer.valueOf(lastHttpStatus));

        if (-2 != responseCode) {
            statusMap.put(PreferenceStore.joinKey(
                    decodeString('\0', 15, 439).intern(), identifier),
                    Integer.valueOf(responseCode));
        }

        PreferenceStore.putInts(statusMap);

        if (serverMessage != null) {
            int i3 = toggleIndex + 5;
            sequence = i3 % 128;
            int keyLength;
            int keyOffset;
            if (i3 % 2 != 0) {
                keyLength = 123;
                keyOffset = 19432;
            } else {
                keyLength = 13;
                keyOffset = 454;
            }
            String messageKey = PreferenceStore.joinKey(
                    decodeString('\0', keyLength, keyOffset).intern(), identifier);
            PreferenceStore.putString(messageKey, serverMessage);
        }
        SyncThread.sendReports(identifier);
        decodeString('\uac9e', 20, 4).intern();
        decodeString('\0', 49, 467).intern();
        int i4 = sequence + 75;
        toggleIndex = i4 % 128;
        int i5 = i4 % 2;
    }

    public static void initKeyTable() {
        try {
            decodeKey = -732953056654304962L;
            char[] chars = new char[748];
            ByteBuffer byteBuffer = ByteBuffer.wrap(
                    "".getBytes("ISO-8859-1"));
            CharBuffer charBuffer = byteBuffer.asCharBuffer();
            charBuffer.get(chars, 0, 748);
            encodedChars = chars;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final void run() {
        String tag = decodeString('\uac9e', 20, 4).intern();
        ConnectionListener.connected = false;
        Log.i(tag,
                decodeString('\0', 10, 113).intern());

        long requestStartTime = System.currentTimeMillis();
        long requestEndTime;

        done:
        {
            failed:
            {
                JSONObject response;
                try {
                    JSONObject requestBody = buildPayload();
                    if (requestBody == null) {
                        return;
                    }

                    String apiPath = decodeString('\0', 49, 123).intern();
                    ConfigStore cfg = SyncThread.config;
                    boolean useSecurePort;
                    if (cfg == null) {
                        useSecurePort = false;
                    } else {
                        apiPath = cfg.resolveUrl(
                                decodeString('\0', 49, 123).intern());
                        useSecurePort = SyncThread.config.isSecure();
                    }

                    // only checks that the address is well formed
                    new URL(apiPath);
                    decodeString('\ue985', 21, 172).intern();
                    decodeString('\u0c5e', 12, 193).intern();

                    response = HttpRequester.sendPostRequest(context, apiPath,
                            requestBody.toString(), useSecurePort,
                            ApiConfig.DEFAULT);
                    requestEndTime = System.currentTimeMillis();
                } catch (Exception e) {
                    requestEndTime = 0L;
                    break failed;
                }

                int statusCode;
                String serverMessage;
                try {
                    int lastHttpStatus = HttpRequester.getLastStatusCode();
                    decodeString('\0', 28, 205).intern();
                    decodeString('\ubec3', 19, 233).intern();
                    serverMessage = null;

                    if (200 != lastHttpStatus) {
                        SyncThread.status = 0;
                        Log.i(tag,
                                decodeString('\0', 22, 284).intern()
                                + lastHttpStatus);
                        statusCode = HttpRequester.getLastStatusCode();
                    } else {
                        Log.i(tag,
                                decodeString('\0', 12, 252).intern());
                        SyncThread.sendReports(
                                SmiManager.getInstance().getIdentifier());

                        String carrierName = null;
                        String vendorKey = null;
                        String extensionData = null;
                        String vpnProfileName = null;
                        String joinToken = null;
                        String idpHint = null;

                        JSONObject joinKeys = null;
                        JSONObject remoteConfigJson = null;

                        int pollIntervalMin = -1;
                        int expiryMinutes = -1;
                        boolean parsed = false;

                        try {
                            if (response.has(decodeString('\0', 8, 516).intern())) {
                                JSONObject carrierOptions = response.getJSONObject(
                                        decodeString('\0', 8, 516).intern());
                                if (carrierOptions.has(
                                        decodeString('\ua7d5', 3, 524).intern())) {
                                    carrierName = carrierOptions.getString(
                                            decodeString('\ua7d5', 3, 524).intern());
                                }
                                if (carrierOptions.has(
                                        decodeString('\0', 4, 527).intern())) {
                                    int i4 = toggleIndex + 115;
                                    sequence = i4 % 128;
                                    int i5 = i4 % 2;
                                    vendorKey = carrierOptions.getString(
                                            decodeString('\0', 4, 527).intern());
                                }
                                if (carrierOptions.has(
                                        decodeString('\u72fe', 5, 531).intern())) {
                                    extensionData = carrierOptions.getString(
                                            decodeString('\u72fe', 5, 531).intern());
                                }
                                if (carrierOptions.has(
                                        decodeString('\0', 4, 536).intern())) {
                                    vpnProfileName = carrierOptions.getString(
                                            decodeString('\0', 4, 536).intern());
                                }
                                if (carrierOptions.has(
                                        decodeString('\ufbf7', 9, 540).intern())) {
                                    int i4 = sequence + 113;
                                    toggleIndex = i4 % 128;
                                    int i5 = i4 % 2;
                                    joinToken = carrierOptions.getString(
                                            decodeString('\ufbf7', 9, 540).intern());
                                }
                            }

                            if (!response.has(
                                    decodeString('\0', 4, 549).intern())) {
                                SyncThread.config = new ConfigStore();
                            } else {
                                joinKeys = response.getJSONObject(
                                        decodeString('\0', 4, 549).intern());
                                SyncThread.config = new ConfigStore(joinKeys);
                            }

                            int cacheMinutes;
                            if (!response.has(
                                    decodeString('\ufca8', 2, 553).intern())) {
                                cacheMinutes = 5;
                            } else {
                                int i5 = sequence + 27;
                                toggleIndex = i5 % 128;
                                int i6 = i5 % 2;
                                cacheMinutes = response.getInt(
                                        decodeString('\ufca8', 2, 553).intern());
                            }
                            long cacheExpiry = System.currentTimeMillis()
                                    + cacheMinutes * 60 * 1000;
                            PreferenceStore.putLong(
                                    PreferenceStore.joinKey(
                                            decodeString('\0', 17, 69).intern(),
                                            SmiManager.getInstance().getIdentifier()),
                                    cacheExpiry);
                            decodeString('\uac9e', 20, 4).intern();
                            decodeString('\0', 14, 99).intern();

                            if (response.has(
                                    decodeString('\u6236', 4, 0).intern())) {
                                int i5 = toggleIndex + 73;
                                sequence = i5 % 128;
                                int i6 = i5 % 2;
                                pollIntervalMin = response.getInt(
                                        decodeString('\u6236', 4, 0).intern());
                            }

                            if (response.has(
                                    decodeString('\u4776', 9, 555).intern())) {
                                idpHint = response.getString(
                                        decodeString('\u4776', 9, 555).intern());
                            }

                            if (response.has(
                                    decodeString('\0', 7, 564).intern())) {
                                expiryMinutes = response.getInt(
                                        decodeString('\0', 7, 564).intern());
                            }
                            if (-1 != expiryMinutes) {
                                int i5 = sequence + 63;
                                toggleIndex = i5 % 128;
                                if (i5 % 2 == 0) {
                                    throw null;
                                }
                            }
                            // a missing or zero value falls back to three poll intervals
                            if (-1 == expiryMinutes || 0 == expiryMinutes) {
                                expiryMinutes = pollIntervalMin * 3;
                            }

                            boolean deviceEnabled;
                            if (response.has(
                                    decodeString('\uf6e7', 2, 571).intern())) {
                                deviceEnabled = response.getJSONObject(
                                        decodeString('\uf6e7', 2, 571).intern())
                                        .getBoolean(
                                                decodeString('\0', 4, 527).intern());
                            } else {
                                deviceEnabled = false;
                            }
                            enabled = deviceEnabled;

                            if (response.has(
                                    decodeString('\ud0e5', 3, 573).intern())
                                    && !response.isNull(
                                            decodeString('\ud0e5', 3, 573).intern())) {
                                remoteConfigJson = response.getJSONObject(
                                        decodeString('\ud0e5', 3, 573).intern());
                                JsonRecord record = new JsonRecord(remoteConfigJson);
                                SyncThread.remoteConfig = record;
                                loadDeviceId(Integer.parseInt(record.getName()));
                            }

                            Log.i(decodeString('\uac9e', 20, 4).intern(),
                                    decodeString('\u3e5b', 19, 576).intern());
                            parsed = true;
                        } catch (JSONException e) {
                            // values not read yet stay unset and the defaults below apply
                        }

                        if (!parsed) {
                            if (SyncThread.config == null) {
                                SyncThread.config = new ConfigStore();
                            }
                            if (SyncThread.remoteConfig == null) {
                                SyncThread.remoteConfig = new JsonRecord();
                            }
                            decodeString('\uac9e', 20, 4).intern();
                            decodeString('\udf14', 43, 353).intern();
                        }

                        long pollMinutes = pollIntervalMin;
                        long expiryMinutesValue = expiryMinutes;

                        SyncThread.simInfo = null;
                        SyncThread.simInfo = new ConfigValues(
                                vendorKey, extensionData, joinToken,
                                idpHint);

                        String myId = SmiManager.getInstance().getIdentifier();
                        String pollKey = PreferenceStore.joinKey(
                                decodeString('\u6236', 4, 0).intern(), myId);
                        HashMap<String, Long> timerMap = new HashMap<>();

                        if (pollMinutes != -1L) {
                            int i20 = toggleIndex + 115;
                            sequence = i20 % 128;
                            int i21 = i20 % 2;
                            expiryTime = pollMinutes;
                            long expiryValue;
                            if (0L == pollMinutes) {
                                expiryValue = pollMinutes;
                            } else {
                                expiryValue = pollMinutes * 60L * 1000L
                                        + System.currentTimeMillis();
                                expiryTime = expiryValue;
                            }
                            timerMap.put(pollKey, expiryValue);
                        }

                        if (expiryMinutesValue > 0L) {
                            long expiryValue = expiryMinutesValue * 60L * 1000L
                                    + System.currentTimeMillis();
                            String expiryKey = PreferenceStore.joinKey(
                                    decodeString('\0', 10, 595).intern(), myId);
                            timerMap.put(expiryKey, expiryValue);
                        }

                        PreferenceStore.putLongs(timerMap);

                        HashMap<String, String> configStrings = new HashMap<>();
                        try {
                            CipherHelper cipherHelper = CipherHelper.getInstance();

                            if (carrierName != null && carrierName.length() > 8) {
                                int i23 = toggleIndex + 25;
                                sequence = i23 % 128;
                                int i24 = i23 % 2;
                                configStrings.put(PreferenceStore.joinKey(
                                        decodeString('\ua7d5', 3, 524).intern(), myId),
                                        cipherHelper.encrypt(carrierName.trim()));
                            }
                            if (vendorKey != null && vendorKey.length() > 8) {
                                configStrings.put(PreferenceStore.joinKey(
                                        decodeString('\0', 4, 527).intern(), myId),
                                        cipherHelper.encrypt(vendorKey.trim()));
                            }
                            if (extensionData != null && extensionData.length() > 8) {
                                configStrings.put(PreferenceStore.joinKey(
                                        decodeString('\u72fe', 5, 531).intern(), myId),
                                        cipherHelper.encrypt(extensionData.trim()));
                            }
                            if (vpnProfileName != null
                                    && vpnProfileName.length() > 8) {
                                int i25 = toggleIndex + 69;
                                sequence = i25 % 128;
                                int i26 = i25 % 2;
                                configStrings.put(PreferenceStore.joinKey(
                                        decodeString('\0', 4, 536).intern(), myId),
                                        cipherHelper.encrypt(vpnProfileName.trim()));
                            }
                            if (joinToken != null && joinToken.length() > 8) {
                                FlagHolder.getInstance().setEnabled(true);
                                configStrings.put(PreferenceStore.joinKey(
                                        decodeString('\ufbf7', 9, 540).intern(), myId),
                                        cipherHelper.encrypt(joinToken.trim()));
                            } else {
                                FlagHolder.getInstance().setEnabled(false);
                            }
                        } catch (Exception e) {
                            decodeString('\uac9e', 20, 4).intern();
                            e.getMessage();
                            DiagLogger.log(
                                    DiagLogger.eventName(DiagLogger.EventType.SYNC),
                                    DiagLogger.resultName(DiagLogger.ResultCode.ERROR),
                                    decodeString('\ua86b', 16, 605).intern()
                                            + e, -1);
                        }

                        if (idpHint != null && !idpHint.isEmpty()) {
                            configStrings.put(PreferenceStore.joinKey(
                                    decodeString('\u4776', 9, 555).intern(), myId),
                                    idpHint);
                        }
                        if (joinKeys != null) {
                            configStrings.put(PreferenceStore.joinKey(
                                    decodeString('\0', 4, 549).intern(), myId),
                                    joinKeys.toString());
                        }
                        if (remoteConfigJson != null) {
                            configStrings.put(PreferenceStore.joinKey(
                                    decodeString('\ud0e5', 3, 573).intern(), myId),
                                    remoteConfigJson.toString());
                        }

                        PreferenceStore.putStrings(configStrings);

                        String statusKey = PreferenceStore.joinKey(
                                decodeString('\0', 9, 430).intern(), myId);
                        if (PreferenceStore.contains(statusKey)) {
                            PreferenceStore.remove(statusKey);
                        }
                        String responseCodeKey = PreferenceStore.joinKey(
                                decodeString('\0', 15, 439).intern(), myId);
                        if (PreferenceStore.contains(responseCodeKey)) {
                            PreferenceStore.remove(responseCodeKey);
                        }

                        Log.i(decodeString('\uac9e', 20, 4).intern(),
                                decodeString('_', 10, 621).intern());
                        SyncThread.status = 1;
                        DiagLogger.log(
                                DiagLogger.eventName(DiagLogger.EventType.SYNC),
                                DiagLogger.resultName(DiagLogger.ResultCode.SUCCESS),
                                decodeString('\u259e', 7, 264).intern(), -1);
                        Log.i(tag,
                                decodeString('\uac96', 13, 271).intern());
                        break done;
                    }
                } catch (Exception e) {
                    break failed;
                }

                if (200 != statusCode) {
                    int i14 = toggleIndex + 7;
                    sequence = i14 % 128;
                    try {
                        try {
                            responseCode = statusCode;
                            reportStatus("");
                            boolean hasResponseCode;
                            if (i14 % 2 != 0) {
                                hasResponseCode = response.has(
                                        decodeString('\u0bfe', 3, 20468).intern());
                            } else {
                                hasResponseCode = response.has(
                                        decodeString('\u0bfe', 4, 334).intern());
                            }
                            if (hasResponseCode) {
                                responseCode = response.getInt(
                                        decodeString('\u0bfe', 4, 334).intern());
                                Log.i(
                                        decodeString('\uac9e', 20, 4).intern(),
                                        decodeString('\u3dd4', 10, 338).intern()
                                                + responseCode);
                                int i3 = sequence + 69;
                                toggleIndex = i3 % 128;
                                int i4 = i3 % 2;
                            }
                            if (response.has(
                                    decodeString('\u8f6b', 5, 348).intern())) {
                                serverMessage = response.getString(
                                        decodeString('\u8f6b', 5, 348).intern());
                            }
                        } catch (JSONException e) {
                            decodeString('\uac9e', 20, 4).intern();
                            decodeString('\udf14', 43, 353).intern();
                        }
                        reportStatus(serverMessage);
                        DiagLogger.log(
                                DiagLogger.eventName(DiagLogger.EventType.SYNC),
                                DiagLogger.resultName(DiagLogger.ResultCode.ERROR),
                                response.toString(), statusCode);
                    } catch (Exception e) {
                        break failed;
                    }
                }
                break done;
            }
            decodeString('\0', 28, 306).intern();
        }

        long elapsed = requestEndTime - requestStartTime;
        if (elapsed > 0) {
            MetricsReporter.getInstance().recordDuration(elapsed);
        }
    }

    public final JSONObject buildPayload() {
        try {
            int i = sequence + 93;
            toggleIndex = i % 128;
            int i2 = i % 2;

            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(
                            decodeString('\0', 5, 631).intern());
            String carrierName = null;
            String operatorCode = null;
            if (tm != null) {
                carrierName = tm.getSimOperatorName();
                operatorCode = tm.getSimOperator();
            }

            if (!isValidOperator(operatorCode)) {
                int i3 = toggleIndex + 49;
                sequence = i3 % 128;
                boolean b = i3 % 2 != 0;
                if (b) {
                    try {
                        int i4 = 89 / 0;
                    } catch (Throwable th) {
                        throw th;
                    }
                }
                return null;
            }

            try {
                int mnc = Integer.parseInt(
                        operatorCode.substring(3));
                int mcc = Integer.parseInt(
                        operatorCode.substring(0, 3));
                operatorCode = mcc + decodeString(
                        '\0', 1, 636).intern()
                        + mnc;
                loadDeviceId(mcc);
            } catch (NumberFormatException e) {
                decodeString('\uac9e', 20, 4).intern();
                decodeString('\u2c53', 23, 637).intern();
            }

            String carrierSlug = carrierName.toLowerCase();
            if (carrierSlug != null) {
                if (carrierSlug.contains(
                        decodeString('\0', 6, 689).intern())) {
                    carrierSlug = decodeString(
                            '\0', 6, 689).intern();
                } else if (carrierSlug.contains(
                        decodeString('\u37de', 8, 695).intern())) {
                    carrierSlug = decodeString(
                            '\u37de', 8, 695).intern();
                } else if (carrierSlug.contains(
                        decodeString('\u2189', 4, 703).intern())) {
                    carrierSlug = decodeString(
                            '\u2189', 4, 703).intern();
                    int i7 = toggleIndex + 57;
                    sequence = i7 % 128;
                    int i8 = i7 % 2;
                } else if (carrierSlug.contains(
                        decodeString('\uc1f6', 8, 707).intern())) {
                    carrierSlug = decodeString(
                            '\uc1f6', 8, 707).intern();
                } else if (carrierSlug.contains(
                        decodeString('\u42cf', 6, 715).intern())) {
                    int i10 = sequence + 113;
                    toggleIndex = i10 % 128;
                    int i11 = i10 % 2;
                    carrierSlug = decodeString(
                            '\u42cf', 6, 715).intern();
                } else if (carrierSlug.contains(
                        decodeString('\0', 6, 721).intern())) {
                    carrierSlug = decodeString(
                            '\ue307', 10, 727).intern();
                } else if (carrierSlug.contains(
                        decodeString('\0', 3, 737).intern())) {
                    carrierSlug = decodeString(
                            '\0', 3, 737).intern();
                } else {
                    int i12 = toggleIndex + 115;
                    sequence = i12 % 128;
                    int i13 = i12 % 2;
                    if (carrierSlug.contains(
                            decodeString('\u315b', 4, 740).intern())
                            || carrierSlug.contains(
                                    decodeString('\0', 4, 744).intern())) {
                        carrierSlug = decodeString(
                                '\0', 3, 737).intern();
                    }
                }
            } else {
                int i6 = sequence + 119;
                toggleIndex = i6 % 128;
                boolean b2 = i6 % 2 != 0;
                if (!b2) {
                    throw null;
                }
                carrierSlug = "";
            }

            JSONObject payload = new JSONObject();
            payload.put(
                    decodeString('\u21be', 2, 660).intern(),
                    carrierSlug);
            payload.put(
                    decodeString('\ud035', 7, 662).intern(),
                    operatorCode);
            payload.put(
                    decodeString('\u78eb', 6, 669).intern(),
                    SmiManager.getInstance().getIdentifier());
            payload.put(
                    decodeString('\uc5f2', 3, 675).intern(),
                    SyncThread.androidId);
            payload.put(
                    decodeString('\0', 2, 678).intern(),
                    System.currentTimeMillis());

            String syncData = SyncThread.getReport();
            if (-1L != expiryTime) {
                String label = decodeString(
                        '\u8a48', 6, 680).intern();
                payload.put(label,
                        new StringBuilder()
                                .append(syncData)
                                .append(
                                        decodeString(
                                                '\u92e9', 1, 686).intern())
                                .append(
                                        decodeString(
                                                '\0', 2, 687).intern())
                                .toString());
            } else {
                payload.put(
                        decodeString('\u8a48', 6, 680).intern(),
                        syncData);
            }
            return payload;
        } catch (Throwable th2) {
            throw sneakyThrow(th2);
        }
    }

    public SimInfoSyncThread(Context context) {
        this.context = context;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
