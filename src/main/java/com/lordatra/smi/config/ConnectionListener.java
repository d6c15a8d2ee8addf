package com.lordatra.smi.config;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.SmiManager;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.internal.SmiController;
import com.lordatra.smi.monitor.ConnectionNotifier;
import com.lordatra.smi.net.HttpRequester;
import com.lordatra.smi.sync.DiagLogger;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** Connection to the sponsored-data gateway: its state, flags, queues and the result of a connect call. */
public final class ConnectionListener {
    public static final Queue<DiagLogger> pendingQueue = new LinkedList<>();
    public static final Queue<DiagLogger> immediateQueue = new LinkedList<>();
    public static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
    public static String lastMessage = ConnectionListener.class.getSimpleName();
    public static String networkTypeName = "";
    public static boolean isSendingDeviceInfo;
    public static boolean enabled = true;
    public static boolean connected;
    public static boolean useDefaultUrl;
    public static boolean secure;
    public static boolean sdMode;

    private static final List<String> pages = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> names = Collections.synchronizedList(new ArrayList<String>());
    private static final List<Object> registered = new ArrayList<>();
    private static Context appContext;
    private static String apiUrl = "";
    private static String customPackage;
    private static long startTime;
    private static boolean busy;
    private static boolean roaming;
    private static boolean quotaExceeded;
    private static boolean receiverReady;
    private static boolean monitoring;
    private static String lastNetworkTypeName;

    private int statusCode = SdState.SD_NOT_AVAILABLE.getStatusCode();
    private int reason;
    private String userName;
    private String password;
    private String vpnSdHost;
    private int vpnSdPort;
    private String url;

    public static List<String> getPages() {
        return pages;
    }

    public static List<String> getNames() {
        return names;
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        startTime = System.currentTimeMillis();
        SessionManager.getInstance().setConnectionState(ConnectionState.NONE);
    }

    public static ConnectionListener connect(Context context, String url, String userId, String userToken, boolean secureConnection, String packageName) {
        busy = true;
        secure = secureConnection;
        customPackage = packageName;
        if (url != null && !url.isEmpty() && !useDefaultUrl) {
            apiUrl = url;
        }
        ConnectionListener connection = new ConnectionListener();
        connection.url = apiUrl;
        try {
            if (!isNetworkAvailable(context)) {
                SessionManager.getInstance().setConnectionState(ConnectionState.DISCONNECTED);
                connection.reason = SdReason.SD_NOT_AVAILABLE_GW_CONNECTION_FAILURE.ordinal();
                return connection;
            }
            if (isWifi(context)) {
                SessionManager.getInstance().setConnectionState(ConnectionState.CONNECTED);
                connection.statusCode = SdState.WIFI.getStatusCode();
                return connection;
            }
            JSONObject response = HttpRequester.sendGetRequest(context, apiUrl, false);
            connected = response != null;
            SessionManager.getInstance().setConnectionState(connected ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED);
            connection.statusCode = (connected ? SdState.SD_AVAILABLE : SdState.SD_NOT_AVAILABLE).getStatusCode();
            connection.reason = (connected ? SdReason.SD_REASON_NONE : SdReason.SD_NOT_AVAILABLE_GW_CONNECTION_FAILURE).ordinal();
            return connection;
        } finally {
            busy = false;
        }
    }

    public static void start(Context context, String packageName) {
        initialize(context);
        customPackage = packageName;
        enabled = true;
        startMonitoring();
    }

    public static ConnectionState getConnectionState() {
        return SessionManager.getInstance().getConnectionState();
    }

    public static boolean isConnected() {
        return getConnectionState() == ConnectionState.CONNECTED;
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static boolean isWifi(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isOnline() {
        return isNetworkAvailable(appContext);
    }

    public static boolean isBusy() {
        return busy;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !enabled;
    }

    public static boolean isSdEnabled() {
        return enabled && sdMode;
    }

    public static boolean isSessionActive() {
        return isConnected() && !quotaExceeded;
    }

    public static boolean isSponsoredActive() {
        return isSessionActive() && SmiController.isVpnActive();
    }

    public static boolean isConnectionBlocked() {
        return roaming || quotaExceeded;
    }

    public static boolean isRetryAllowed() {
        return enabled && !isConnectionBlocked();
    }

    public static boolean isNotifyOnly() {
        return !sdMode;
    }

    public static boolean isStatusCheckDisabled() {
        return !enabled || roaming;
    }

    public static boolean isPeriodicEnabled() {
        return enabled && monitoring;
    }

    public static boolean isUploadEnabled() {
        return enabled && isConnected();
    }

    public static boolean isSimSwitched() {
        return lastNetworkTypeName != null && !lastNetworkTypeName.equals(networkTypeName);
    }

    public static boolean useSavedNetworkInfo() {
        return !networkTypeName.isEmpty();
    }

    public static boolean needsReset() {
        return quotaExceeded || (roaming && isConnected());
    }

    public static boolean isAllowed(String deviceKey) {
        return enabled && deviceKey != null && !deviceKey.isEmpty();
    }

    public static boolean isContextAllowed(Context context) {
        return context != null && (customPackage == null || customPackage.isEmpty() || customPackage.equals(context.getPackageName()));
    }

    public static int getThreshold() {
        return SessionManager.getCache().getThreshold();
    }

    public static int getMinSessionSeconds() {
        return SessionManager.getCache().getThreshold();
    }

    public static int getLimit() {
        return SessionManager.getCache().getAttempts();
    }

    public static long getStartTime() {
        return startTime;
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    public static String getNetworkTypeName(int networkType) {
        lastNetworkTypeName = networkTypeName;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "";
            default:
                return "3G";
        }
    }

    public static void register(Object listener) {
        synchronized (registered) {
            if (!registered.contains(listener)) {
                registered.add(listener);
            }
        }
    }

    public static void initReceiver() {
        receiverReady = true;
    }

    public static void startMonitoring() {
        monitoring = receiverReady || enabled;
    }

    public static void onRoaming() {
        roaming = true;
    }

    public static void onHomeNetwork() {
        roaming = false;
    }

    public static void onQuotaExceeded(Context context) {
        quotaExceeded = true;
        reportResult(context, createResult(SdState.SD_NOT_AVAILABLE.getStatusCode()), null);
    }

    public static SmiResult createResult(int code) {
        SmiResult result = new SmiResult(SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN);
        result.setSdState(SdState.valueOf(code));
        return result;
    }

    public static boolean shouldNotify(Context context, SmiResult result, Activity activity) {
        return context != null && result != null && result.getSdState() != SmiController.getInstance().getSdState();
    }

    public static void reportResult(Context context, SmiResult result, Activity activity) {
        SmiController.getInstance().setResult(result);
        SmiController.notifyListeners(activity != null ? activity : context, result);
        synchronized (registered) {
            for (Object listener : registered) {
                if (listener instanceof SdStateChangeListener) {
                    ((SdStateChangeListener) listener).onChange(result);
                }
            }
        }
    }

    public static void attach(Activity activity, SmiResult result, Context context) {
        reportResult(context != null ? context : activity, result, activity);
    }

    public static void reportEvent(String event, Properties properties) {
        DiagLogger.log(event, DiagLogger.resultName(DiagLogger.ResultCode.INFO), String.valueOf(properties), -1);
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final int getReason() {
        return reason;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getPassword() {
        return password;
    }

    public final String getVpnSdHost() {
        return vpnSdHost;
    }

    public final int getVpnSdPort() {
        return vpnSdPort;
    }

    public final String getUrl() {
        return url;
    }
}
