package com.lordatra.smi.internal;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lordatra.freezone.FreeZoneEngine;
import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SmiManager;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.config.SdReasonCode;
import com.lordatra.smi.monitor.ConnectionNotifier;
import com.lordatra.smi.nio.ClientConnection;

import de.blinkt.openvpn.core.LogItem;
import de.blinkt.openvpn.core.VpnStatus;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class SdStatusMonitor implements VpnStatus.LogListener {
    public static int lastSdReason;
    private static boolean sdLogSeen;

    private static SdStatusMonitor instance;

    private static boolean checkingStatus;

    private static boolean resetInProgress;

    private static boolean handlingError;

    private static long xorKey;

    private static char[] stringTable;

    private SdStatusMonitor() {
    }

    public static void updateSdState() {
        String tag = decodeString('\u0000', 19, 0).intern();
        decodeString('\u211c', 27, 353).intern();
        try {
            if (ConnectionListener.isStatusCheckDisabled()) {
                checkingStatus = false;
                return;
            }
            ClientConnection.Status status = ClientConnection.getStatus();
            Log.i(tag, decodeString('\u0000', 23, 380).intern() + status);
            if (status != ClientConnection.Status.PENDING && status != ClientConnection.Status.AVAILABLE) {
                decodeString('\u4784', 31, 403).intern();
                SmiResult smiResult = new SmiResult();
                smiResult.setSdState(SdState.SD_NOT_AVAILABLE);
                switch (status) {
                    case USER_DAILY_LIMIT_EXCEEDED:
                    case USER_WEEKLY_LIMIT_EXCEEDED:
                    case USER_MONTHLY_LIMIT_EXCEEDED:
                    case USER_TOTAL_LIMIT_EXCEEDED:
                        smiResult.setSdReason(SdReason.SD_NOT_AVAILABLE_USER_LIMIT_EXCEEDED);
                        break;
                    case PROMOTION_DAILY_LIMIT_EXCEEDED:
                    case PROMOTION_WEEKLY_LIMIT_EXCEEDED:
                    case PROMOTION_MONTHLY_LIMIT_EXCEEDED:
                    case PROMOTION_TOTAL_LIMIT_EXCEEDED:
                        smiResult.setSdReason(SdReason.SD_NOT_AVAILABLE_PROMOTION_LIMIT_EXCEEDED);
                        break;
                    default:
                        smiResult.setSdReason(SdReason.SD_NOT_AVAILABLE_GW_CONNECTION_FAILURE);
                        break;
                }
                ConnectionNotifier.notifyResult(smiResult);
                SmiController.getInstance().setResult(smiResult);
                SmiController.getInstance().stopVpn(true);
                Context context = SmiController.getInstance().getContext();
                int reasonCode;
                switch (status) {
                    case USER_DAILY_LIMIT_EXCEEDED:
                        reasonCode = SdReasonCode.USER_DAILY_LIMIT.getCode();
                        break;
                    case USER_WEEKLY_LIMIT_EXCEEDED:
                        reasonCode = SdReasonCode.USER_WEEKLY_LIMIT.getCode();
                        break;
                    case USER_MONTHLY_LIMIT_EXCEEDED:
                        reasonCode = SdReasonCode.USER_MONTHLY_LIMIT.getCode();
                        break;
                    case USER_TOTAL_LIMIT_EXCEEDED:
                        reasonCode = SdReasonCode.USER_TOTAL_LIMIT.getCode();
                        break;
                    case PROMOTION_DAILY_LIMIT_EXCEEDED:
                        reasonCode = SdReasonCode.PROMOTION_DAILY_LIMIT.getCode();
                        break;
                    case PROMOTION_WEEKLY_LIMIT_EXCEEDED:
                        reasonCode = SdReasonCode.PROMOTION_WEEKLY_LIMIT.getCode();
                        break;
                    case PROMOTION_MONTHLY_LIMIT_EXCEEDED:
                        reasonCode = SdReasonCode.PROMOTION_MONTHLY_LIMIT.getCode();
                        break;
                    case PROMOTION_TOTAL_LIMIT_EXCEEDED:
                        reasonCode = SdReasonCode.PROMOTION_TOTAL_LIMIT.getCode();
                        break;
                    default:
                        reasonCode = 0;
                        break;
                }
                lastSdReason = reasonCode;
                Log.i(tag, decodeString('\u7de9', 14, 434).intern() + reasonCode);
                if (SmiController.getInstance().getVpnType() == VpnType.IN_APP) {
                    Activity activity = SmiController.getInstance().getLifecycleCallbacks().getCurrentActivity();
                    SmiController.getInstance().setReasonCode(reasonCode);
                    if (context != null) {
                        if (!FreeZoneEngine.getInstance().isWebApp()) {
                            decodeString('\u5dc7', 26, 468).intern();
                            ConnectionNotifier.show(context, ConnectionNotifier.NotificationKind.IN_APP, reasonCode);
                        }
                    }
                    if (activity != null) {
                        ConnectionNotifier.cancel(activity);
                        ConnectionNotifier.show(activity, VpnStatusMonitor.toMessageKind(SmiController.getInstance().getMessagingMode()), reasonCode);
                    }
                } else if (context != null) {
                    decodeString('\u147f', 20, 448).intern();
                    ConnectionNotifier.cancel(context);
                    ConnectionNotifier.show(context, ConnectionNotifier.NotificationKind.SYSTEM, reasonCode);
                    SmiController.getInstance().setReasonCode(reasonCode);
                }
                SmiController.getInstance().notifyUnavailable(smiResult.getSdReason());
            } else {
                decodeString('\u3147', 20, 494).intern();
            }
            checkingStatus = false;
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
            checkingStatus = false;
        } catch (Throwable atp) {
            checkingStatus = false;
            throw atp;
        }
    }

    public static SdStatusMonitor getInstance() {
        if (instance == null) {
            instance = new SdStatusMonitor();
        }
        return instance;
    }

    public static void resetFlags() {
        handlingError = false;
        resetInProgress = false;
    }

    @Override
    public final void newLog(LogItem logItem) {
        decodeString('\u0000', 19, 0).intern();
        Activity activity = SmiController.getInstance().getLifecycleCallbacks().getCurrentActivity();
        if (activity != null) {
            logItem.getString(activity);
            String string = logItem.getString(activity);
            if (string.contains(decodeString('\u3f16', 3, 19).intern())) {
                sdLogSeen = true;
                if (!handlingError) {
                    handlingError = true;
                    SmiController.getInstance();
                    SmiController.logError(decodeString('\uc85a', 12, 22).intern());
                    decodeString('\u49d8', 18, 34).intern();
                    SmiManager.getInstance().getContext();
                    if (ConnectionListener.isNetworkAvailable(SmiManager.getInstance().getContext())) {
                        decodeString('\ucca8', 37, 101).intern();
                        handlingError = false;
                        return;
                    }
                    decodeString('\u0000', 27, 52).intern();
                    SmiController.getInstance();
                    SmiController.logError(decodeString('\u2ec5', 22, 79).intern());
                    SmiController.getInstance().stopVpn(true);
                    sdLogSeen = false;
                    return;
                }
                return;
            } else if (string.contains(decodeString('\u0000', 27, 138).intern())) {
                decodeString('\uae8b', 29, 165).intern();
                if (sdLogSeen) {
                    decodeString('\ud70e', 30, 194).intern();
                    if (!resetInProgress && !checkingStatus) {
                        resetInProgress = true;
                        new Thread(new ResetRunnable()).start();
                    }
                }
                sdLogSeen = false;
                return;
            } else if (string.contains(decodeString('\u0000', 30, 224).intern())) {
                decodeString('\u0ebb', 30, 254).intern();
                if (!checkingStatus && !resetInProgress) {
                    if (ConnectionListener.isNetworkAvailable(SmiManager.getInstance().getContext())) {
                        decodeString('\u95e6', 38, 315).intern();
                        checkingStatus = true;
                        new Thread(new RetryRunnable()).start();
                        return;
                    }
                    decodeString('\u0000', 31, 284).intern();
                    SmiController.getInstance();
                    SmiController.logError(decodeString('\u2ec5', 22, 79).intern());
                    SmiController.getInstance().stopVpn(true);
                }
            }
        }
    }

    public static void initKeys() {
        xorKey = -3764857022167254927L;
        char[] table = new char[514];
        ByteBuffer.wrap(new String(new char[2 * 514])
                .getBytes(Charset.forName("ISO-8859-1"))).asCharBuffer().get(table, 0, 514);
        stringTable = table;
    }

    // Decodes an entry of the obfuscated string table.
    private static String decodeString(char key, int length, int offset) {
        char[] cArr = new char[length];
        for (int i = 0; i < length; i++) {
            cArr[i] = (char) (int) (stringTable[offset + i] ^ i * xorKey ^ key);
        }
        return new String(cArr);
    }

    static {
        initKeys();
        handlingError = false;
        checkingStatus = false;
        lastSdReason = -1;
        sdLogSeen = false;
        resetInProgress = false;
    }

    public static boolean isEnabled() {
        if (handlingError || resetInProgress) {
            return true;
        }
        return false;
    }
}
