/*
 * Keeps SDK-wide state in one lazily created instance and drives SD setup. initialize and the two
 * requestSd methods check their input, store the application context and package name, and call
 * ConnectionListener to initialize and connect. They then wait on a helper thread (SmiResultThread
 * or SmiConnectRunnable) before turning the connection into an SmiResult. Both setup paths end by
 * registering a NetworkChangeReceiver on the stored context. startSession starts the listener once
 * per session on its own thread, and the notification methods read SdStatusState and the sdEnabled
 * and skipSync flags to choose what ConnectionNotifier shows.
 */
package com.lordatra.smi;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;
import android.webkit.URLUtil;

import com.cipher.core.XorCipher;
import com.lordatra.smi.usage.AnalyticsReporter;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.json.ObfuscatedStrings;
import com.lordatra.smi.json.SimInfoSyncThread;
import com.lordatra.smi.json.SyncThread;
import com.lordatra.smi.monitor.ConnectionNotifier;
import com.lordatra.smi.monitor.SdStatusState;
import com.lordatra.smi.net2.NetworkChangeReceiver;
import com.lordatra.smi.net2.NetworkEventHandler;
import com.lordatra.smi.internal.SmiController;
import com.lordatra.smi.sync.DiagLogger;
import com.lordatra.smi.util.PreferenceStore;

import de.blinkt.openvpn.core.VpnStatus;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Singleton that initializes the SMI library and keeps its state.
 */
public final class SmiManager {
    // Character table and key used by decode()
    private static char[] encodedChars;
    private static long decodeKey;
    // Control-flow counters
    private static int flowIndex = 1;
    /**
     * Created on the first getInstance call; the static initializer sets it to null after building
     * the decode table.
     */
    private static SmiManager instance;
    private static int flowState;
    private String packageName;
    private Context context;
    private String report;
    /**
     * -1 marks the value as unset, which makes getSmallIconId load it from PreferenceStore.
     */
    private int optionValue = -1;
    /**
     * Starts true before any setResumed call; isConnected returns it.
     */
    private boolean connected = true;
    private boolean skipSync = false;
    public boolean sdEnabled = false;
    /**
     * Set by startSession before its worker thread starts, so a second call is turned away while
     * it is set; resetSession and updateStarted change it.
     */
    private boolean started = false;
    /**
     * registerNetworkReceiver creates and registers a receiver only while this is null, and
     * unregisterNetworkReceiver clears it after a successful unregister.
     */
    private NetworkChangeReceiver networkReceiver = null;
    /**
     * Wall-clock millis of the last setResumed(true); setResumed(false) reports the time elapsed
     * since then.
     */
    private long connectedSince = 0L;
    /**
     * Last id list stored by setAppIds; SmiResultThread resends requests for it before
     * reconnecting.
     */
    private List<String> knownReports = null;
    private boolean optionEnabled = false;
    /**
     * Set by setUserInitiated; when true, refreshNotification returns before showing any SD
     * notification.
     */
    private boolean suppressNotification = false;

    static {
        // The table must be filled before any decode call, including calls from static methods, so
        // it is built first during class initialization.
        initDecodeTable();
        instance = null;
        flowState = (flowIndex + 87) % 128;
    }

    private SmiManager() {}

    /**
     * Writes the message as an error-result entry under the event name for eventType, passing -1
     * to DiagLogger as the last argument.
     */
    public static void logEvent(String message, DiagLogger.EventType eventType) {
        flowIndex = (flowState + 75) % 128;
        DiagLogger.log(DiagLogger.eventName(eventType), DiagLogger.resultName(DiagLogger.ResultCode.ERROR), message, -1);
        flowIndex = (flowState + 95) % 128;
    }

    /**
     * Synchronized so that concurrent first calls share one instance; the constructor does
     * nothing, so all state starts from the field defaults above.
     */
    public static synchronized SmiManager getInstance() {
        int step = flowIndex + 33;
        flowState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        if (instance == null) {
            instance = new SmiManager();
            flowIndex = (flowState + 103) % 128;
        }
        return instance;
    }

    /**
     * Logs under the GENERAL event with an error result and appends a fixed decoded suffix to the
     * message.
     */
    public static void log(String message) {
        DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.GENERAL), DiagLogger.resultName(DiagLogger.ResultCode.ERROR),
                new StringBuilder().append(message).append(decode(17, 597, '\u008f').intern()).toString(), -1);
        flowState = (flowIndex + 5) % 128;
    }

    /**
     * Connection failures do not throw here; they become reasons on the returned SmiResult. A
     * missing apiKey or context throws an Exception, which the outer catch rethrows unchanged
     * through sneakyThrow. A custom package overrides the context's package name and resets
     * SimInfoSyncThread's expiry.
     */
    private SmiResult initialize(String apiKey, Context context, String userId, String userToken, String customPackage) {
        try {
            flowIndex = (flowState + 115) % 128;
            if (apiKey == null || apiKey.isEmpty()) {
                throw new Exception(decode(31, 113, '\u8584').intern());
            }
            if (context == null) {
                throw new Exception(decode(12, 144, '\u80bb').intern());
            }
            if (customPackage != null && !customPackage.isEmpty()) {
                int step = flowIndex + 63;
                flowState = step % 128;
                this.packageName = customPackage;
                SimInfoSyncThread.resetExpiry();
                if (step % 2 != 0) {
                    throw null;
                }
            } else {
                this.packageName = context.getPackageName();
            }
            SmiResult result;
            try {
                // Stores the application context rather than the caller's, so an activity passed
                // in is not the one the singleton keeps.
                this.context = context.getApplicationContext();
                ObfuscatedStrings.packageName = this.packageName;
                SmiIntentService.init(apiKey, userId);
                ConnectionListener.initialize(context);
                // Connects with an empty url and the raw customPackage argument, which may be
                // null. The six-argument requestSd instead passes the resolved packageName.
                ConnectionListener connection = ConnectionListener.connect(context, "", userId, userToken, false, customPackage);
                SmiResult pending = new SmiResult();
                // Status codes 2 and 6 need background resolution by SmiResultThread, which fills
                // pending. Other codes are matched directly against the WIFI and SD_NOT_AVAILABLE
                // states. A code that matches neither leaves pending as constructed and falls
                // through to the SD_AVAILABLE check below.
                if (connection.getStatusCode() != 2 && connection.getStatusCode() != 6) {
                    SdState wifi = SdState.WIFI;
                    if (connection.getStatusCode() == wifi.getStatusCode()) {
                        pending.setSdState(wifi);
                        return pending;
                    }
                    SdState notAvailable = SdState.SD_NOT_AVAILABLE;
                    if (connection.getStatusCode() == notAvailable.getStatusCode()) {
                        pending.setSdState(notAvailable);
                        pending.setSdReason(SdReason.valueOf(connection.getReason()));
                        return pending;
                    }
                } else {
                    // join blocks the caller until the thread has written pending, so the state
                    // read below reflects its work. An exception from join is swallowed, and
                    // pending is read as it stands.
                    Thread thread = new SmiResultThread(connection, context, userId, userToken, customPackage, pending);
                    thread.start();
                    try {
                        thread.join();
                    } catch (Exception e) {
                        decode(20, 11, '\u29a0').intern();
                        decode(12, 290, '\uacbf').intern();
                    }
                }
                // Only SD_AVAILABLE continues. Any other state, including the failure states
                // SmiResultThread sets, is returned as pending.
                if (pending.getSdState() != SdState.SD_AVAILABLE) {
                    flowState = (flowIndex + 35) % 128;
                    return pending;
                }
                // The success result is built from the connection itself, with the reason
                // explicitly set to none.
                result = new SmiResult(connection);
                result.setSdReason(SdReason.SD_REASON_NONE);
            } catch (Exception e) {
                decode(20, 11, '\u29a0').intern();
                decode(18, 302, '\ub291').intern();
                e.getMessage();
                result = new SmiResult(SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN);
                // Maps the failure by its message. A message containing a fixed decoded marker
                // becomes CONNECTION_TIMEOUT, and one equal to the CRYPTO_INITIALIZATION_FAILED
                // name becomes that reason. Anything else, including a null message, stays
                // REASON_UNKNOWN.
                if (e.getMessage() != null) {
                    if (e.getMessage().contains(decode(7, 320, '\0').intern())) {
                        result = new SmiResult(SdReason.SD_NOT_AVAILABLE_CONNECTION_TIMEOUT);
                    } else {
                        SdReason reason = SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED;
                        if (e.getMessage().equals(reason.name())) {
                            result = new SmiResult(reason);
                            flowState = (flowIndex + 99) % 128;
                        }
                    }
                }
                return result;
            } finally {
                // Runs on every exit from the inner try, including the early returns for WIFI,
                // SD_NOT_AVAILABLE and an unavailable pending. The receiver is therefore
                // registered after any attempt that got past the input checks.
                registerNetworkReceiver();
            }
            return result;
        } catch (Throwable thrown) {
            // Rethrows the original Throwable without wrapping it, so callers see the same
            // exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Decodes a string from the character table.
     */
    private static String decode(int length, int offset, char key) {
        flowState = (flowIndex + 45) % 128;
        char[] out = new char[length];
        int index = 0;
        while (index < length) {
            int current = flowIndex;
            flowState = (current + 79) % 128;
            // Each output char is table[offset + i] XOR (i * decodeKey) XOR key, cut to 16 bits.
            // At i = 0 only the key term applies; later positions mix in the low bits of a growing
            // multiple of decodeKey. offset + length must stay within the 614-char table, or the
            // read throws ArrayIndexOutOfBoundsException.
            out[index] = (char) (int) (encodedChars[offset + index] ^ index * decodeKey ^ key);
            index++;
            flowState = (current + 5) % 128;
        }
        return new String(out);
    }

    /**
     * Static so the startSession worker can reach the manager's private started flag; it writes
     * the flag and returns the value it wrote.
     */
    public static boolean updateStarted(SmiManager manager) {
        int current = flowIndex;
        int step = current + 121;
        flowState = step % 128;
        boolean value = false;
        if (step % 2 != 0) {
            manager.started = true;
            value = true;
        } else {
            manager.started = false;
        }
        current += 99;
        flowState = current % 128;
        return value;
    }

    /**
     * Fills a 614-char table from 1228 bytes. Each ISO-8859-1 char becomes one byte, and
     * asCharBuffer reads the bytes in big-endian pairs, so table entry k is (b[2k] << 8) |
     * b[2k+1]. The checked UnsupportedEncodingException is rethrown unwrapped.
     */
    public static void initDecodeTable() {
        try {
            decodeKey = 8982319421975653928L;
            char[] table = new char[614];
            ByteBuffer.wrap(new String(new char[2 * 614])
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 614);
            encodedChars = table;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the package name chosen by the last initialize, requestSd or startSession call, or
     * null before any of them has run.
     */
    public final String getIdentifier() {
        int current = flowIndex;
        flowState = (current + 19) % 128;
        String value = packageName;
        flowState = (current + 101) % 128;
        return value;
    }

    /**
     * Shows status notifications only when sdEnabled and skipSync are both set and the listener is
     * not busy. When sdEnabled is false, it shows the VPN notification only if VpnStatus reports
     * no VPN connection.
     */
    public final void updateNotification(Context context) {
        decode(20, 11, '\u29a0').intern();
        decode(30, 433, '\0').intern();
        SdStatusState.setAppContext(context);
        if (sdEnabled) {
            if (isSkipSync()) {
                int step = flowState + 113;
                flowIndex = step % 128;
                int branch = step % 2 == 0 ? 9 : 43;
                try {
                    if (branch == 43) {
                        // A busy listener means no notification this time. If isBusy throws, the
                        // error is printed and the status checks below still run.
                        if (ConnectionListener.isBusy()) {
                            return;
                        }
                    } else {
                        ConnectionListener.isBusy();
                        throw null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A positive last status gets a STATUS notification; a pending retry also gets an
                // ALERT built from SdStatusState's last status.
                if (SdStatusState.takeLastStatus() > 0) {
                    ConnectionNotifier.show(context, ConnectionNotifier.NotificationKind.STATUS, SdStatusState.takeLastStatus());
                }
                if (SdStatusState.isRetryNeeded()) {
                    ConnectionNotifier.show(context, ConnectionNotifier.NotificationKind.ALERT, SdStatusState.takeLastStatus());
                    return;
                }
            }
        } else if (!VpnStatus.isVPNConnected()) {
            int step = flowIndex + 81;
            flowState = step % 128;
            boolean trap = step % 2 != 0;
            ConnectionNotifier.showVpnNotification(context);
            if (trap) {
                throw null;
            }
        }
        flowState = (flowIndex + 49) % 128;
    }

    /**
     * The started guard stops a second call from starting the listener again before resetSession
     * or the worker's updateStarted changes it. started is set before the thread starts, so the
     * guard already holds while ConnectionListener.start is still running.
     */
    public final void startSession(Context context, int optionValue, boolean skipSync, String customPackage) {
        this.optionValue = optionValue;
        this.skipSync = skipSync;
        boolean alreadyStarted = started;
        if (alreadyStarted) {
            Log.i(decode(20, 11, '\u29a0').intern(), decode(23, 90, '\0').intern());
            int step = flowState + 81;
            flowIndex = step % 128;
            if (step % 2 != 0) {
                return;
            }
            throw null;
        }
        started = true;
        if (customPackage != null && !customPackage.isEmpty()) {
            flowIndex = (flowState + 79) % 128;
            packageName = customPackage;
            SimInfoSyncThread.resetExpiry();
        }
        // The worker needs the manager so it can call updateStarted in its finally block, which
        // runs whether start succeeds or throws.
        final SmiManager manager = this;
        new Thread(new Runnable() {
            // Key that decodeText passes to XorCipher.transform.
            private static final long CIPHER_KEY = -6732730997700659542L;
            private int flowLow;
            private int flowHigh = 1;

            // XorCipher.transform runs first. Then each char from position 4 onward is mixed with
            // one of the earlier chars and a multiple of the key. The first four chars serve only
            // as seed and are dropped from the result, so the input must be at least four chars
            // long; a four-char input yields an empty string.
            private String decodeText(String text) {
                Object source = text;
                if (text != null) {
                    int step = flowHigh + 33;
                    flowLow = step % 128;
                    source = text.toCharArray();
                    if (step % 2 != 0) {
                        int trap = 15 / 0;
                    }
                }
                char[] chars = XorCipher.transform(CIPHER_KEY, (char[]) source);
                flowLow = (flowHigh + 15) % 128;
                int index = 4;
                while (index < chars.length) {
                    int step = flowHigh + 77;
                    flowLow = step % 128;
                    if (step % 2 != 0) {
                        chars[index] = (char) (int) ((chars[index] ^ chars[index / 4]) + (index - 4 | CIPHER_KEY));
                        index += 97;
                        continue;
                    }
                    chars[index] = (char) (int) (chars[index] ^ chars[index % 4] ^ (index - 4) * CIPHER_KEY);
                    index++;
                }
                return new String(chars, 4, chars.length - 4);
            }

            @Override
            public final void run() {
                flowHigh = (flowLow + 105) % 128;
                try {
                    // context and customPackage are the startSession arguments captured by the
                    // closure, not the manager's fields.
                    ConnectionListener.start(context, customPackage);
                } catch (Exception e) {
                    decodeText("\0\0\0\0")
                            .intern();
                    decodeText("\0\0\0\0")
                            .intern();
                    return;
                } finally {
                    SmiManager.updateStarted(manager);
                }
                flowHigh = (flowLow + 41) % 128;
            }
        }).start();
        int step = flowState + 25;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            int trap = 10 / 0;
        }
    }

    // Lets the next startSession run as a new session
    public final void resetSession() {
        started = false;
    }

    // Asks the SDK server for the user's session in the background
    public final void requestLogin() {
        // Relies on the context and packageName stored by earlier setup; with a null context,
        // initialize throws on this background thread.
        new Thread(() -> requestSd(SmiController.getInstance().getAppKey(), context, packageName)).start();
    }

    public final void setReport(String report) {
        int current = flowState;
        int step = current + 71;
        flowIndex = step % 128;
        boolean even = step % 2 == 0;
        this.report = report;
        if (!even) {
            flowIndex = (current + 1) % 128;
            return;
        }
        throw null;
    }

    public final boolean isSkipSync() {
        int step = flowState + 25;
        int next = flowIndex = step % 128;
        boolean value = skipSync;
        step = next + 41;
        flowState = step % 128;
        if (step % 2 == 0) {
            return value;
        }
        throw null;
    }

    /**
     * Sets ConnectionListener.useDefaultUrl before delegating and passes an empty user id and
     * token; nothing here resets the flag afterwards.
     */
    public final SmiResult requestSd(String apiKey, Context context, String customPackage) {
        flowIndex = (flowState + 107) % 128;
        ConnectionListener.useDefaultUrl = true;
        SmiResult result = initialize(apiKey, context, "", "", customPackage);
        flowIndex = (flowState + 27) % 128;
        return result;
    }

    public final void setUserInitiated(boolean suppressNotification) {
        int step = flowIndex + 3;
        flowState = step % 128;
        boolean even = step % 2 == 0;
        this.suppressNotification = suppressNotification;
        if (even) {
            return;
        }
        throw null;
    }

    public final boolean isOptionEnabled() {
        int step = flowState + 69;
        int next = step % 128;
        flowIndex = next;
        if (step % 2 != 0) {
            boolean value = optionEnabled;
            next += 19;
            flowState = next % 128;
            return value;
        }
        throw null;
    }

    public final void enableMessaging() {
        int current = flowState;
        flowIndex = (current + 69) % 128;
        skipSync = true;
        flowIndex = (current + 89) % 128;
    }

    public final Context getContext() {
        int current = flowIndex;
        int step = current + 105;
        flowState = step % 128;
        if (step % 2 == 0) {
            Context value = context;
            flowState = (current + 1) % 128;
            return value;
        }
        throw null;
    }

    /**
     * Unlike initialize, input errors and a url without a host throw an Exception to the caller,
     * while connection errors become reasons on the returned SmiResult. The url must be non-empty,
     * pass URLUtil.isValidUrl, and parse to a URI with a non-empty host.
     */
    public final SmiResult requestSd(String apiKey, Context context, String url, String userId, String userToken, String customPackage) throws Exception {
        flowIndex = (flowState + 75) % 128;
        if (apiKey == null || apiKey.isEmpty()) {
            throw new Exception(decode(31, 113, '\u8584').intern());
        }
        if (context == null) {
            throw new Exception(decode(12, 144, '\u80bb').intern());
        }
        if (url == null || url.isEmpty()) {
            throw new Exception(decode(27, 156, '\0').intern());
        }
        if (!URLUtil.isValidUrl(url)) {
            throw new Exception(new StringBuilder().append(decode(13, 183, '\0').intern()).append(url).toString());
        }
        // new URI can throw URISyntaxException, which propagates because the method declares
        // Exception. A null or empty host falls through to the final throw, whose message includes
        // the url.
        String host = new URI(url).getHost();
        if (host != null) {
            flowState = (flowIndex + 53) % 128;
            if (!host.isEmpty()) {
                SmiResult result;
                try {
                    this.context = context.getApplicationContext();
                    if (customPackage != null && !customPackage.isEmpty()) {
                        this.packageName = customPackage;
                        SimInfoSyncThread.resetExpiry();
                    } else {
                        this.packageName = ObfuscatedStrings.packageName = context.getPackageName();
                        decode(20, 11, '\u29a0').intern();
                        decode(26, 264, '\u1f87').intern();
                    }
                    SmiIntentService.init(apiKey, userId);
                    ConnectionListener.initialize(context);
                    // Passes the resolved packageName rather than the raw argument, so the
                    // context's package is used when no custom package was given.
                    ConnectionListener connection = ConnectionListener.connect(context, url, userId, userToken, false, this.packageName);
                    // The runnable's outcome is not read; after join, the result is built from
                    // connection whatever the runnable did.
                    Thread thread = new Thread(new SmiConnectRunnable(connection));
                    thread.start();
                    try {
                        thread.join();
                        flowState = (flowIndex + 3) % 128;
                    } catch (Exception e) {
                        decode(20, 11, '\u29a0').intern();
                        decode(12, 290, '\uacbf').intern();
                    }
                    result = new SmiResult(connection);
                } catch (Exception e) {
                    decode(20, 11, '\u29a0').intern();
                    decode(18, 302, '\ub291').intern();
                    e.getMessage();
                    // Only the CRYPTO_INITIALIZATION_FAILED name is recognised here, with no
                    // timeout mapping as in initialize. The url is attached to the result only on
                    // this failure path.
                    SdReason reason = SdReason.SD_NOT_AVAILABLE_CRYPTO_INITIALIZATION_FAILED;
                    if (e.getMessage() != null && e.getMessage().equals(reason.name())) {
                        result = new SmiResult(reason);
                    } else {
                        result = new SmiResult(SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN);
                    }
                    result.setUrl(url);
                } finally {
                    // Registers the receiver after both success and failure.
                    registerNetworkReceiver();
                }
                return result;
            }
        }
        throw new Exception(new StringBuilder().append(decode(41, 196, '\u5357').intern()).append(url).toString());
    }

    /**
     * Compares ids only while knownReports is null or empty. Ids saved in PreferenceStore but
     * absent from list get requests sent through SyncThread, and list is then saved as the new id
     * set. For example, saved {a, b} and list [b, c] send a request for a and store {b, c}. When
     * the saved set is non-empty and every saved id is in list, nothing is stored and knownReports
     * is not updated.
     */
    public final void setAppIds(List<String> list) {
        List<String> current = knownReports;
        boolean store = true;
        if (current != null) {
            flowState = (flowIndex + 101) % 128;
            if (!current.isEmpty()) {
                return;
            }
        }
        Set<String> savedReports = PreferenceStore.getStringSet(decode(11, 0, '\0').intern());
        if (savedReports != null) {
            flowState = (flowIndex + 17) % 128;
            if (!savedReports.isEmpty()) {
                savedReports.removeAll(list);
                if (!savedReports.isEmpty()) {
                    SyncThread.sendRequests(new ArrayList<>(savedReports));
                    decode(20, 11, '\u29a0').intern();
                    decode(22, 62, '\u53a5').intern();
                } else {
                    store = false;
                }
            } else {
                decode(20, 11, '\u29a0').intern();
                decode(31, 31, '\0').intern();
            }
        } else {
            decode(20, 11, '\u29a0').intern();
            decode(31, 31, '\0').intern();
        }
        if (store) {
            // knownReports keeps the caller's list object, while preferences get a HashSet copy,
            // so duplicates in list collapse only in the stored set.
            Set<String> reports = new HashSet<>(list);
            knownReports = list;
            PreferenceStore.putStringSet(decode(11, 0, '\0').intern(), reports);
        }
    }

    public final void setEnabledFlag(boolean optionEnabled) {
        int step = flowState + 25;
        int next = step % 128;
        flowIndex = next;
        boolean even = step % 2 == 0;
        this.optionEnabled = optionEnabled;
        if (even) {
            int trap = 23 / 0;
        }
        next += 35;
        flowState = next % 128;
        if (next % 2 == 0) {
            return;
        }
        throw null;
    }

    public final String getReport() {
        int step = flowState + 81;
        int next = flowIndex = step % 128;
        String value = report;
        flowState = (next + 31) % 128;
        return value;
    }

    /**
     * Uses this.context, so it must follow a call that set the context. The filter carries one
     * decoded action. The handler and context are set statically on NetworkChangeReceiver.
     */
    public final void registerNetworkReceiver() {
        int step = flowIndex + 83;
        flowState = step % 128;
        if (step % 2 == 0) {
            decode(20, 11, '\u29a0').intern();
            decode(34, 327, '\0').intern();
        } else {
            decode(61, 56, '\u29a0').intern();
            decode(98, 5358, '\0').intern();
        }
        // This guard prevents a second registration while a receiver is held.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
            NetworkChangeReceiver.setContext(context);
            IntentFilter filter = new IntentFilter();
            filter.addAction(decode(36, 361, '\u1c89').intern());
            context.registerReceiver(networkReceiver, filter);
            NetworkChangeReceiver.setHandler(new NetworkEventHandler());
        }
        step = flowState + 9;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            int trap = 25 / 0;
        }
    }

    /**
     * Returns null before setAppIds has stored a list; otherwise it returns the same list object
     * setAppIds received.
     */
    public final List<String> getKnownReports() {
        int current = flowState;
        flowIndex = (current + 1) % 128;
        List<String> list = knownReports;
        int step = current + 81;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            int trap = 25 / 0;
            return list;
        }
        return list;
    }

    /**
     * Differs from updateNotification in two ways. suppressNotification stops the SD branch before
     * any notification. With sdEnabled false, the VPN notification is shown without checking
     * VpnStatus.
     */
    public final void refreshNotification(Context context) {
        decode(20, 11, '\u29a0').intern();
        decode(38, 463, '\0').intern();
        SdStatusState.setAppContext(context);
        if (sdEnabled) {
            if (isSkipSync()) {
                try {
                    if (ConnectionListener.isBusy()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (suppressNotification) {
                    decode(20, 11, '\u29a0').intern();
                    decode(23, 501, '\ucd6a').intern();
                    return;
                }
                if (SdStatusState.takeLastStatus() > 0) {
                    flowIndex = (flowState + 65) % 128;
                    ConnectionNotifier.show(context, ConnectionNotifier.NotificationKind.STATUS, SdStatusState.takeLastStatus());
                }
                if (SdStatusState.isRetryNeeded()) {
                    int step = flowIndex + 75;
                    flowState = step % 128;
                    if (step % 2 != 0) {
                        ConnectionNotifier.show(context, ConnectionNotifier.NotificationKind.ALERT, SdStatusState.takeLastStatus());
                        int trap = 90 / 0;
                    } else {
                        ConnectionNotifier.show(context, ConnectionNotifier.NotificationKind.ALERT, SdStatusState.takeLastStatus());
                    }
                    return;
                }
            }
        } else {
            ConnectionNotifier.showVpnNotification(context);
        }
    }

    /**
     * -1 is the unset marker. The stored preference is read with -1 as its default, so when
     * nothing is stored the lookup repeats on every call. For example, after setTargetValue(5) it
     * returns 5 with no lookup.
     */
    public final int getSmallIconId() {
        if (-1 == this.optionValue) {
            flowIndex = (flowState + 43) % 128;
            this.optionValue = PreferenceStore.getInt(decode(6, 84, '\0').intern(), -1);
        }
        int value = this.optionValue;
        flowState = (flowIndex + 31) % 128;
        return value;
    }

    public final void setTargetValue(int optionValue) {
        int step = flowIndex + 1;
        int next = flowState = step % 128;
        this.optionValue = optionValue;
        step = next + 9;
        flowIndex = step % 128;
        if (step % 2 != 0) {
            return;
        }
        throw null;
    }

    public final void setContext(Context context) {
        int current = flowState;
        int step = current + 87;
        flowIndex = step % 128;
        boolean even = step % 2 == 0;
        this.context = context;
        if (!even) {
            current += 79;
            flowIndex = current % 128;
            if (current % 2 != 0) {
                return;
            }
            throw null;
        }
        throw null;
    }

    /**
     * Every call reports the new state through AnalyticsReporter. On true, it stamps
     * connectedSince and, if NetworkChangeReceiver says reauthentication is needed, sends a reauth
     * intent through SmiIntentService. On false, it reports an event whose properties hold the
     * millis elapsed since that stamp and the INFO result name.
     */
    public final void setResumed(boolean connected) {
        int step = flowState + 7;
        flowIndex = step % 128;
        int branch = step % 2 == 0 ? 21 : 52;
        this.connected = connected;
        if (branch != 21) {
            decode(20, 11, '\u29a0').intern();
            decode(33, 524, '\ua01b').intern();
            AnalyticsReporter reporter = AnalyticsReporter.getInstance();
            reporter.setState(connected);
            reporter.send();
        } else {
            decode(4, 30, '\u29a0').intern();
            decode(64, 7437, '\ua01b').intern();
            AnalyticsReporter reporter = AnalyticsReporter.getInstance();
            reporter.setState(connected);
            reporter.send();
        }
        if (connected) {
            flowIndex = (flowState + 29) % 128;
            connectedSince = System.currentTimeMillis();
            if (NetworkChangeReceiver.isReauthNeeded()) {
                flowIndex = (flowState + 5) % 128;
                decode(20, 11, '\u29a0').intern();
                decode(27, 557, '\u14cf').intern();
                SmiIntentService.sendReAuthEventIntent();
                flowState = (flowIndex + 73) % 128;
            }
            return;
        }
        Properties properties = new Properties();
        // Example: resumed at 1,000 and paused at 61,000 gives 60000. With no earlier
        // setResumed(true), connectedSince is 0, so the value is the current epoch millis.
        properties.put(decode(4, 584, '\u5708').intern(), Long.toString(System.currentTimeMillis() - connectedSince));
        properties.put(decode(3, 588, '\0').intern(), DiagLogger.resultName(DiagLogger.ResultCode.INFO));
        ConnectionListener.reportEvent(decode(6, 591, '\0').intern(), properties);
    }

    public final boolean isConnected() {
        int step = flowIndex + 65;
        flowState = step % 128;
        if (step % 2 == 0) {
            return connected;
        }
        throw null;
    }

    public final boolean isSdEnabled() {
        int step = flowState + 119;
        int next = step % 128;
        flowIndex = next;
        if (step % 2 != 0) {
            boolean value = sdEnabled;
            next += 81;
            flowState = next % 128;
            return value;
        }
        throw null;
    }

    /**
     * Does nothing when no receiver is held. If unregisterReceiver throws, the error is printed
     * and the field keeps its value, so a later registerNetworkReceiver will not create another
     * receiver.
     */
    public final void unregisterNetworkReceiver() {
        int step = flowState + 79;
        flowIndex = step % 128;
        if (step % 2 == 0) {
            NetworkChangeReceiver receiver = this.networkReceiver;
            int trap = 68 / 0;
            if (receiver == null) {
                return;
            }
        } else if (this.networkReceiver == null) {
            return;
        }
        decode(20, 11, '\u29a0').intern();
        decode(36, 397, '\u4670').intern();
        try {
            context.unregisterReceiver(this.networkReceiver);
            // Clearing the field lets registerNetworkReceiver register a new receiver later.
            this.networkReceiver = null;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        step = flowIndex + 47;
        flowState = step % 128;
        if (step % 2 == 0) {
            return;
        }
        throw null;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so a checked
        // exception leaves without wrapping. The RuntimeException return type lets callers write
        // throw sneakyThrow(...) to end a path.
        throw (T) thrown;
    }
}
