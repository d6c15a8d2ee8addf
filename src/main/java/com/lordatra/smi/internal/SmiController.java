/*
 * Singleton controller that holds the SDK's settings and session state, starts and stops the VPN
 * connection, and sends state results to listeners. The public start calls (setup with start true,
 * initialize, startWithArgs, startWithPackage) all pass through startIfSupported, which rejects
 * Android below API level 22, and then startInternal, which stores the call's settings and
 * launches a VpnConnectThread. stopSd sets stopRequested, records an SD_NOT_AVAILABLE result,
 * sends a stop intent through stopVpn and notifies listeners. startInternal and startVpn return
 * early while stopRequested is set, and connect clears it. Several paths do nothing when the
 * current process name contains "openvpn", and text is built at run time from a char table that
 * loadStrings fills in the static initializer.
 */
package com.lordatra.smi.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.widget.Toast;

import com.lordatra.freezone.FreeZoneEngine;
import com.lordatra.smi.SessionManager;
import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.SmiManager;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.usage.AnalyticsReporter;
import com.lordatra.smi.base.Checks;
import com.lordatra.smi.sync.DiagLogger;
import com.lordatra.smi.journal.ResultJournal;
import com.lordatra.smi.util.PreferenceStore;
import com.lordatra.smi.wrapper.SmiVPNHandler;

import de.blinkt.openvpn.VpnCore;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unused")
public class SmiController {
    /**
     * Char table filled by loadStrings and read in slices by decrypt, so every offset plus length
     * passed to decrypt must stay within its 703 entries.
     */
    private static char[] encodedChars;
    /**
     * Factor that decrypt multiplies by each character's position before the XOR; loadStrings sets
     * it together with encodedChars.
     */
    private static long stringKey;
    private static final String TAG;
    /**
     * Created lazily by getInstance while holding the class lock.
     */
    private static SmiController instance;
    /**
     * Synchronized list shared by every caller of addListener; notifyListeners walks it after
     * notifying the context.
     */
    private static List<SdStateChangeListener> listeners;
    /**
     * Package list stored by startInternal and returned by getAllowedApps; it is null after starts
     * through setup, initialize or startWithPackage, because those pass null.
     */
    private List<String> appList;
    private int iconId;
    private MessagingType messagingType;
    private Context context;
    /**
     * Set once registerLifecycle has registered activityTracker, so later calls don't register it
     * a second time.
     */
    private boolean callbacksRegistered;
    private VpnType vpnType;
    /**
     * Key of the current attempt, set by startInternal or copied from apiKey by connect; the
     * connection threads and startVpn only run when it is non-empty.
     */
    private String currentApiKey;
    /**
     * Key stored by setup and reused by startWithArgs, startWithPackage and connect; initialize
     * does not set it.
     */
    private String apiKey;
    /**
     * Set from stopVpn's argument and cleared by startVpn; isStopRequested returns this field, not
     * stopRequested.
     */
    private boolean vpnStopped = false;
    /**
     * Registered as the Application's activity lifecycle callbacks by registerLifecycle;
     * trackActivity stores the latest activity in it.
     */
    private final SessionManager activityTracker = new SessionManager();
    private SdState sdState;
    private SmiResult lastResult;
    private MessagingType activeMessagingType;
    /**
     * Copy of sdState taken by saveSdState just before notifyUnavailable or stopSd overwrites the
     * state, so getLastSdState reports the state before the change.
     */
    private SdState previousSdState;
    /**
     * Blocks startInternal and startVpn; stopSd leaves it true only for a sponsor that differs
     * from the host package, and connect clears it.
     */
    private boolean stopRequested;
    private String sponsorPackage;
    private boolean autoStart;
    private String hostPackage;
    /**
     * Set true when connect launches a connection, cleared by stopSd, settable through
     * setDisconnectRequested and read by getConnecting.
     */
    private boolean restarting;

    static {
        // Must run before TAG is built, because decrypt reads the table that loadStrings fills.
        loadStrings();
        TAG = new StringBuilder().append(decrypt('\0', 5, 698).intern()).append(SmiController.class.getCanonicalName()).toString();
        instance = null;
        listeners = Collections.synchronizedList(new ArrayList<>());
    }

    private SmiController() {
        // Current and previous state both start as SD_NOT_AVAILABLE, so getLastSdState never
        // returns null.
        SdState state = sdState = SdState.SD_NOT_AVAILABLE;
        lastResult = null;
        activeMessagingType = MessagingType.NONE;
        previousSdState = state;
        stopRequested = false;
        sponsorPackage = null;
        autoStart = false;
        hostPackage = null;
        restarting = false;
    }

    /**
     * Synchronized so that two threads calling it first cannot create two instances.
     */
    public static synchronized SmiController getInstance() {
        if (instance == null) {
            instance = new SmiController();
        }
        return instance;
    }

    public static void logWarning(String s) {
        SmiManager.getInstance().log(s);
    }

    /**
     * Uses the context stored on the singleton; the text is enlarged 1.35 times, and gravity 17
     * equals Gravity.CENTER, so the toast shows in the middle of the screen.
     */
    public static void showToast(String s, int duration) {
        Context context = getInstance().context;
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        builder.setSpan(new RelativeSizeSpan(1.35F), 0, s.length(), 0);
        Toast toast = Toast.makeText(context, builder, duration);
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    /**
     * A null context is ignored. While stopRequested is set, only an info event is logged and no
     * setting is stored. Otherwise every setting is overwritten, including appList and
     * sponsorPackage when the caller passes null.
     */
    private void startInternal(String apiKey, Context context, int iconId, MessagingType type, List<String> apps, String sponsorPackage, VpnType vpnType) {
        if (context == null) {
            return;
        }
        if (stopRequested) {
            decrypt('\0', 23, 0).intern();
            String message = decrypt('\u2c71', 17, 23).intern();
            DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.GENERAL),
                    DiagLogger.resultName(DiagLogger.ResultCode.INFO), message, -1);
            return;
        }
        this.context = context;
        this.vpnType = vpnType;
        this.currentApiKey = apiKey;
        this.appList = apps;
        this.sponsorPackage = sponsorPackage;
        activeMessagingType = type;
        if (type != MessagingType.NONE) {
            decrypt('\0', 7, 40).intern();
            decrypt('\0', 6, 47).intern();
            readProcessName();
            SmiManager.getInstance().enableMessaging();
            // An iconId of -1 leaves setTargetValue uncalled.
            if (iconId != -1) {
                SmiManager.getInstance().setTargetValue(iconId);
            }
        }
        // Callbacks are registered before the connection thread starts, so activities seen during
        // the connection are tracked.
        registerLifecycle();
        String key = this.currentApiKey;
        // The VPN process itself must not start another session
        if (key != null && !key.isEmpty() && !readProcessName().contains("openvpn")) {
            String sponsor = this.sponsorPackage;
            AnalyticsReporter.getInstance();
            new VpnConnectThread(this.currentApiKey, this.context, sponsor).start();
        }
    }

    public static boolean isVpnActive() {
        return VpnStatus.isVPNActive();
    }

    // Stops the SDK's VPN service
    public static void stopService() {
        Context context = getInstance().context;
        if (context != null) {
            context.stopService(new Intent(context, SmiVPNHandler.class));
        }
    }

    public static void disableAnalytics() {
        AnalyticsReporter.getInstance().setEnabled(false);
    }

    /**
     * Delegates to the config package's SessionManager, a different class from the imported
     * com.lordatra.smi.SessionManager used for activityTracker.
     */
    public static void reset() {
        com.lordatra.smi.config.SessionManager.reset();
    }

    /**
     * The returned value is the count from AnalyticsReporter's stats, logged at info level before
     * it is returned.
     */
    public static int getSdVersion() {
        int count = AnalyticsReporter.getInstance().getStats().getCount();
        Log.i(TAG, new StringBuilder().append(decrypt('\0', 30, 665).intern()).append(count).toString());
        return count;
    }

    /**
     * Duplicates are detected with equals, so one listener added twice is notified only once.
     */
    public static void addListener(SdStateChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void logError(String s) {
        DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.GENERAL),
                DiagLogger.resultName(DiagLogger.ResultCode.ERROR), s, -1);
    }

    public static boolean isDeviceSupported() {
        return Checks.isSdSupported();
    }

    /**
     * On API level 29 and below, maps TelephonyManager network-type codes to one of three labels;
     * newer levels and unlisted codes return the same default label.
     */
    public static String getNetworkGeneration() {
        String s;
        if (Build.VERSION.SDK_INT <= 29) {
            switch (((TelephonyManager) SmiManager.getInstance().getContext().getSystemService(decrypt('\0', 5, 622).intern()))
                    .getNetworkType()) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return decrypt('\0', 2, 627).intern();
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    s = decrypt('\0', 2, 629);
                    break;
                // Code 13 is TelephonyManager.NETWORK_TYPE_LTE; it gets its own label.
                case 13:
                    return decrypt('\ua1bf', 2, 631).intern();
                // Code 0 (unknown) and any newer code land here and get the default label.
                default:
                    s = decrypt('\u6fe0', 7, 615);
                    break;
            }
        } else {
            s = decrypt('\u6fe0', 7, 615);
        }
        return s.intern();
    }

    /**
     * The context is notified first when it implements the listener interface, then each
     * registered listener; a context that is also registered gets two onChange calls for one
     * result.
     */
    public static void notifyListeners(Context context, SmiResult result) {
        if (context instanceof SdStateChangeListener) {
            ((SdStateChangeListener) context).onChange(result);
        }
        Iterator<SdStateChangeListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onChange(result);
        }
    }

    public static void logInfo(String s) {
        DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.GENERAL),
                DiagLogger.resultName(DiagLogger.ResultCode.INFO), s, -1);
    }

    /**
     * Below API 22, listeners receive SD_NOT_AVAILABLE with the Android-version reason and nothing
     * is stored. Otherwise the application context is passed on, so the long-lived singleton holds
     * no Activity.
     */
    private void startIfSupported(String apiKey, Context context, int iconId, MessagingType type, List<String> apps, String sponsorPackage, VpnType vpnType) {
        if (Build.VERSION.SDK_INT >= 22) {
            startInternal(apiKey, context.getApplicationContext(), iconId, type, apps, sponsorPackage, vpnType);
            return;
        }
        SmiResult result = new SmiResult();
        result.setSdState(SdState.SD_NOT_AVAILABLE);
        result.setSdReason(SdReason.SD_NOT_AVAILABLE_ANDROID_VERSION_NOT_SUPPORTED);
        notifyListeners(context, result);
        Log.i(TAG, decrypt('\0', 27, 370).intern());
    }

    /**
     * Output char i is encodedChars[offset + i] XOR (i * stringKey) XOR c, cut to 16 bits by the
     * cast; for i = 0 the product is zero, so the first char is just encodedChars[offset] XOR c.
     */
    private static String decrypt(char c, int length, int offset) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * stringKey ^ c);
        }
        return new String(chars);
    }

    /**
     * Builds a path from two table strings placed around this process's pid and returns the file's
     * first line trimmed; an IOException is rethrown as RuntimeException, and a file with no lines
     * makes trim throw NullPointerException.
     */
    private static String readProcessName() {
        File file = new File(new StringBuilder().append(decrypt('\uc503', 6, 53).intern()).append(android.os.Process.myPid())
                .append(decrypt('\ue464', 8, 59).intern()).toString());
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            return reader.readLine().trim();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void sendEvent() {
        SmiManager.getInstance();
        SmiManager.log(decrypt('\0', 3, 695).intern());
    }

    /**
     * Returns true only when the package's flags include FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP;
     * an empty name or an unknown package returns false.
     */
    private static boolean isSystemApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            decrypt('\ua4aa', 22, 190).intern();
        } else {
            try {
                ApplicationInfo applicationInfo = SmiManager.getInstance().getContext().getPackageManager().getApplicationInfo(packageName, 0);
                if (applicationInfo != null
                        && (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                    decrypt('\0', 17, 212).intern();
                    decrypt('\u1d1f', 3, 229).intern();
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        decrypt('\0', 17, 212).intern();
        decrypt('\u1d1f', 3, 229).intern();
        return false;
    }

    /**
     * Sets stringKey and fills the 703-entry table by reading the ISO-8859-1 bytes of a 1406-char
     * string as big-endian UTF-16 pairs, two bytes per entry; any Throwable is rethrown through
     * sneakyThrow without being wrapped.
     */
    public static void loadStrings() {
        try {
            stringKey = -5589887573281103749L;
            char[] chars = new char[703];
            ByteBuffer.wrap(new String(new char[2 * 703])
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 703);
            encodedChars = chars;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final Context getContext() {
        return context;
    }

    public final MessagingType getMessagingMode() {
        return activeMessagingType;
    }

    /**
     * Returns autoStart, which only setKeepFreeData sets.
     */
    public final boolean isReady() {
        return autoStart;
    }

    public final SessionManager getLifecycleCallbacks() {
        return activityTracker;
    }

    public final void trackActivity(Activity activity) {
        activityTracker.setLastActivity(activity);
    }

    /**
     * Stores the caller's context as given and saves iconId in PreferenceStore; when start is
     * true, startInternal replaces the stored context with the application context.
     */
    public final void setup(String apiKey, Context context, int iconId, MessagingType messagingType, boolean start) {
        if (Build.VERSION.SDK_INT >= 22) {
            VpnCore.init(context);
        }
        SmiManager.getInstance().setContext(context);
        this.context = context;
        this.apiKey = apiKey;
        this.iconId = iconId;
        this.messagingType = messagingType;
        PreferenceStore.putInt(decrypt('\0', 6, 593).intern(), iconId);
        if (start) {
            startIfSupported(apiKey, context, iconId, messagingType, null, null, VpnType.IN_APP);
        }
    }

    /**
     * Depends on setup having stored apiKey, context, iconId and messagingType; it marks the start
     * as user-initiated.
     */
    public final void startWithArgs(String sponsorPackage, List<String> apps) {
        SmiManager.getInstance().setUserInitiated(true);
        startIfSupported(apiKey, context, iconId, messagingType, apps, sponsorPackage, VpnType.IN_APP);
    }

    /**
     * Does nothing inside the VPN process; it stops the service by delivering a stop intent
     * through startSmiService, then records the flag.
     */
    public final synchronized void stopVpn(boolean stopped) {
        if (!readProcessName().contains("openvpn")) {
            decrypt('\0', 9, 299).intern();
            Intent stopIntent = SmiVPNHandler.getStopIntent(context);
            SmiVPNHandler.startSmiService(context, stopIntent);
            this.vpnStopped = stopped;
        }
    }

    public final List<String> getAllowedApps() {
        return appList;
    }

    /**
     * The key joins a fixed prefix with sponsorPackage, so each sponsor has its own stored value,
     * the same key used by setReasonCode and getSponsorValue.
     */
    public final void clearTargetPackage() {
        PreferenceStore.remove(PreferenceStore.joinKey(decrypt('\uf4eb', 16, 599).intern(), sponsorPackage));
    }

    public final boolean isStopRequested() {
        return vpnStopped;
    }

    public final SdState getLastSdState() {
        return previousSdState;
    }

    public final void setReasonCode(int value) {
        PreferenceStore.putInt(PreferenceStore.joinKey(decrypt('\uf4eb', 16, 599).intern(), sponsorPackage), value);
    }

    /**
     * Snapshots the state before overwriting it, then sends SD_NOT_AVAILABLE with the given reason
     * to listeners.
     */
    public final synchronized void notifyUnavailable(SdReason reason) {
        decrypt('\0', 30, 232).intern();
        saveSdState();
        SdState state = SdState.SD_NOT_AVAILABLE;
        setSdState(state);
        SmiResult result = new SmiResult();
        result.setSdState(state);
        result.setSdReason(reason);
        notifyListeners(context, result);
    }

    public final void setKeepFreeData(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * With a null package, uses hostPackage when FreeZone is disabled and a sponsor differing from
     * the own package is set, otherwise the own package. The result is true when the installer
     * matches the expected name, ignoring case; otherwise it falls back to isSystemApp.
     */
    public final boolean verifyInstaller(String packageName, boolean logInstaller) {
        String expectedInstaller = decrypt('\u4d1b', 19, 67).intern();
        boolean result = false;
        try {
            SmiManager manager = SmiManager.getInstance();
            String ownPackage = manager.getContext().getPackageName();
            if (packageName == null) {
                // Check the host app instead of the sponsor when they differ
                if (!FreeZoneEngine.getInstance().isEnabled()
                        && !TextUtils.isEmpty(sponsorPackage)
                        && !ownPackage.equalsIgnoreCase(sponsorPackage)) {
                    decrypt('\uad0c', 16, 649).intern();
                    packageName = hostPackage;
                } else {
                    packageName = ownPackage;
                }
            }
            decrypt('\u6f5f', 25, 86).intern();
            String installerPackageName = manager.getContext().getPackageManager().getInstallerPackageName(packageName);
            decrypt('\0', 17, 111).intern();
            if (TextUtils.isEmpty(installerPackageName)) {
                result = false;
            } else {
                result = installerPackageName.equalsIgnoreCase(expectedInstaller);
                if (logInstaller) {
                    SmiManager.logEvent(new StringBuilder().append(decrypt('\u3fb0', 15, 128).intern())
                            .append(installerPackageName).toString(), DiagLogger.EventType.INSTALL);
                }
            }
            // Packages flagged as system apps pass even when the installer does not match.
            if (!result) {
                result = isSystemApp(packageName);
            }
        } catch (Throwable e) {
            decrypt('\0', 32, 143).intern();
            decrypt('\0', 15, 175).intern();
            return result;
        }
        decrypt('\0', 15, 175).intern();
        return result;
    }

    /**
     * Reuses the key stored by setup; an empty key only logs. In the app process it clears
     * stopRequested, and it starts a connection only when no VPN is active, marking restarting.
     */
    public final void connect() {
        this.currentApiKey = apiKey;
        registerLifecycle();
        decrypt('\ub79a', 18, 397).intern();
        String key = this.currentApiKey;
        if (key == null || key.isEmpty()) {
            String message = decrypt('\ubc8d', 44, 476).intern();
            DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.GENERAL),
                    DiagLogger.resultName(DiagLogger.ResultCode.INFO), message, -1);
            decrypt('\0', 28, 520).intern();
            return;
        }
        if (!readProcessName().contains("openvpn")) {
            stopRequested = false;
            if (!VpnStatus.isVPNActive()) {
                String message = decrypt('\u6459', 29, 415).intern();
                DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.GENERAL),
                        DiagLogger.resultName(DiagLogger.ResultCode.INFO), message, -1);
                restarting = true;
                AnalyticsReporter.getInstance();
                new VpnConnectThread(this.currentApiKey, context, null).start();
                return;
            }
            decrypt('\0', 32, 444).intern();
        }
    }

    /**
     * Records lastResult in the journal and sends it to listeners; the debug event is logged only
     * for a valid sponsor, and lastResult is null until setResult is called.
     */
    public final synchronized void updateStatus() {
        decrypt('\0', 25, 262).intern();
        String message = decrypt('\0', 12, 287).intern();
        if (Checks.isValid(sponsorPackage)) {
            DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.RESULT),
                    DiagLogger.resultName(DiagLogger.ResultCode.DEBUG), message, -1);
        }
        ResultJournal.record(lastResult);
        notifyListeners(context, lastResult);
    }

    public final void setHostPackage(String hostPackage) {
        decrypt('\uf035', 16, 633).intern();
        this.hostPackage = hostPackage;
    }

    public final boolean getConnecting() {
        return restarting;
    }

    public final String getFallbackPackage() {
        decrypt('\uad0c', 16, 649).intern();
        return hostPackage;
    }

    /**
     * stopRequested stays true only when the sponsor is set and differs from the host package
     * name, ignoring case. For example, sponsor "a.b" with host "c.d" blocks later startVpn calls
     * until connect runs.
     */
    public final void stopSd() {
        decrypt('\0', 17, 548).intern();
        stopRequested = true;
        String sponsor = this.sponsorPackage;
        if (sponsor != null) {
            if (sponsor.equalsIgnoreCase(context.getPackageName())) {
                stopRequested = false;
            }
        } else {
            stopRequested = false;
        }
        restarting = false;
        SmiResult result = new SmiResult();
        result.setSdState(SdState.SD_NOT_AVAILABLE);
        result.setSdReason(SdReason.SD_NOT_AVAILABLE_SD_STOP_API_CALL);
        ResultJournal.record(result);
        saveSdState();
        setSdState(result.getSdState());
        String message = decrypt('\uc153', 28, 565).intern();
        DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.GENERAL),
                DiagLogger.resultName(DiagLogger.ResultCode.INFO), message, -1);
        // The VPN is stopped before listeners are told, so they see the stop after the stop intent
        // has been sent.
        stopVpn(false);
        notifyListeners(context, result);
    }

    /**
     * VpnService.prepare returns null only when the app already holds VPN consent, so a non-null
     * intent means permission is still needed.
     */
    public final boolean isVpnPermissionGranted() {
        if (context == null) {
            return false;
        }
        if (VpnService.prepare(context) != null) {
            return false;
        }
        return true;
    }

    /**
     * Returns -1 when no value is stored for the current sponsor.
     */
    public final int getSponsorValue() {
        return PreferenceStore.getInt(PreferenceStore.joinKey(decrypt('\uf4eb', 16, 599).intern(), sponsorPackage), -1);
    }

    public final String getAppKey() {
        return apiKey;
    }

    public final SdState getSdState() {
        return sdState;
    }

    public final synchronized void setSdState(SdState state) {
        sdState = state;
    }

    public final void setResult(SmiResult lastResult) {
        this.lastResult = lastResult;
    }

    public final void startWithPackage(String sponsorPackage) {
        SmiManager.getInstance().setUserInitiated(false);
        startIfSupported(apiKey, context, iconId, messagingType, null, sponsorPackage, VpnType.IN_APP);
    }

    /**
     * Unlike setup, this does not store apiKey, iconId or messagingType, so later connect,
     * startWithArgs and startWithPackage calls use whatever setup stored.
     */
    public final void initialize(String apiKey, Context context, int iconId, MessagingType type, VpnType vpnType) {
        if (Build.VERSION.SDK_INT >= 22) {
            VpnCore.init(context);
        }
        startIfSupported(apiKey, context, iconId, type, null, null, vpnType);
    }

    public final void setDisconnectRequested(boolean restarting) {
        this.restarting = restarting;
    }

    public final synchronized void saveSdState() {
        previousSdState = sdState;
    }

    /**
     * Logs the sponsor error only when sponsorPackage passes Checks.isValid.
     */
    public final void logSdStatus(String s) {
        if (Checks.isValid(sponsorPackage)) {
            DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.SPONSOR),
                    DiagLogger.resultName(DiagLogger.ResultCode.ERROR), s, -1);
        }
    }

    /**
     * Registers only once, only when the stored context is an Application, and never in the VPN
     * process; setup can store an Activity context, which is skipped until startInternal stores
     * the application context.
     */
    public final void registerLifecycle() {
        if (!callbacksRegistered && context instanceof Application && !readProcessName().contains("openvpn")) {
            callbacksRegistered = true;
            ((Application) context).registerActivityLifecycleCallbacks(activityTracker);
        }
    }

    public final int getAppId() {
        return iconId;
    }

    public final VpnType getVpnType() {
        return vpnType;
    }

    public final SmiResult getLastResult() {
        return lastResult;
    }

    /**
     * Blocked while stopRequested is set; in the app process it launches a connection only when a
     * key and a context exist, and then clears vpnStopped.
     */
    public final synchronized void startVpn() {
        if (stopRequested) {
            decrypt('\0', 26, 308).intern();
            String message = decrypt('\0', 25, 334).intern();
            DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.GENERAL),
                    DiagLogger.resultName(DiagLogger.ResultCode.INFO), message, -1);
            return;
        }
        if (!readProcessName().contains("openvpn")) {
            String key = this.currentApiKey;
            if (key != null && !key.isEmpty()) {
                if (context != null) {
                    String message = decrypt('\0', 11, 359).intern();
                    DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.GENERAL),
                            DiagLogger.resultName(DiagLogger.ResultCode.INFO), message, -1);
                    String sponsor = this.sponsorPackage;
                    AnalyticsReporter.getInstance();
                    new VpnConnectThread(this.currentApiKey, context, sponsor).start();
                    vpnStopped = false;
                }
            }
        }
    }

    /**
     * The cast to T is erased, so any checked Throwable escapes undeclared; the RuntimeException
     * return type only lets callers write "throw sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
