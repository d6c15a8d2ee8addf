package com.lordatra.smi.internal;

import android.app.Activity;
import android.util.Log;

import com.lordatra.freezone.interfaces.StatusListener;
import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.monitor.ConnectionNotifier;
import com.lordatra.smi.monitor.ConnectionNotifier.NotificationKind;
import com.lordatra.smi.monitor.SdStatusState;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

/**
 * Singleton that listens to VPN state changes and notifies the registered
 * {@link VpnDisconnectListener} when the VPN disconnects.
 */
public final class VpnStatusMonitor implements VpnStatus.StateListener {

    /* ---- Listener contract ---- */

    public interface VpnDisconnectListener {
        void onVpnDisconnected();
    }

    /* ---- Singleton ---- */

    private static VpnStatusMonitor instance;

    /* ---- Instance state ---- */

    private StatusListener sdController;
    private VpnDisconnectListener disconnectListener;
    private String vpnName;
    private String expectedVpn;

    /* ---- Static state ---- */

    private static ConnectionStatus currentStatus;
    private static ConnectionStatus previousStatus;

    private VpnStatusMonitor() {
    }

    /* ==================================================================
     *  Singleton
     * ================================================================== */

    public static VpnStatusMonitor getInstance() {
        if (instance == null) {
            instance = new VpnStatusMonitor();
        }
        return instance;
    }

    public static ConnectionStatus getCurrentStatus() {
        return currentStatus;
    }

    /* ==================================================================
     *  Host app notification
     * ================================================================== */

    /**
     * Convert {@link MessagingType} to {@link ConnectionNotifier.NotificationKind}
     */
    public static ConnectionNotifier.NotificationKind toMessageKind(MessagingType messagingType) {
        ConnectionNotifier.NotificationKind kind = ConnectionNotifier.NotificationKind.NONE;

        switch (messagingType) {
            case NONE:
                kind = ConnectionNotifier.NotificationKind.SILENT;
                break;

            case EXTERNAL:
                kind = ConnectionNotifier.NotificationKind.STATUS;
                break;

            case INTERNAL_ALERT:
                kind = ConnectionNotifier.NotificationKind.ALERT;
                break;
        }
        return kind;
    }

    public static void checkAndNotify() {
        if (previousStatus == ConnectionStatus.LEVEL_NOTCONNECTED) {
            try {
                if (ConnectionListener.isConnectionBlocked()) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final SdState statusType = SmiController.getInstance().getLastSdState();
            if ((statusType == SdState.SD_AVAILABLE)) {
                decryptString('\u0000', 21, 0).intern();
                decryptString('\u8d8c', 19, 295).intern();
                final Activity topActivity = SmiController.getInstance().getLifecycleCallbacks().getCurrentActivity();
                final NotificationKind notificationType = VpnStatusMonitor.toMessageKind(SmiController.getInstance().getMessagingMode());
                ConnectionNotifier.show(topActivity, notificationType, SdState.SD_NOT_AVAILABLE.getStatusCode());
            }
        }
    }

    /* ==================================================================
     *  Internal helpers
     * ================================================================== */

    private boolean isSameVpn() {
        boolean same = expectedVpn != null && vpnName.equalsIgnoreCase(expectedVpn);

        decryptString('\u0000', 21, 0).intern();
        decryptString('\u0000', 26, 314).intern();
        return same;
    }

    /* ==================================================================
     *  StateListener callbacks
     * ================================================================== */

    @Override
    public final void setConnectedVPN(String uuid) {
    }

    @Override
    public final void updateState(
            String state, String logMessage, int resourceId,
            ConnectionStatus level) {

        final String tag = decryptString('\u0000', 21, 0).intern();
        Log.i(tag, decryptString('\u0000', 19, 21).intern() + level);

        SmiController controller = SmiController.getInstance();
        if (level != currentStatus) {
            controller.logWarning(decryptString('\ue529', 8, 40).intern() + state
                    + decryptString('\u6119', 14, 48).intern() + level);
        }

        if (disconnectListener != null
                && currentStatus == ConnectionStatus.LEVEL_CONNECTED
                && level != ConnectionStatus.LEVEL_CONNECTED) {
            disconnectListener.onVpnDisconnected();
        }

        if (sdController != null) {
            if (currentStatus == ConnectionStatus.LEVEL_CONNECTED) {
                if (level != ConnectionStatus.LEVEL_CONNECTED) {
                    sdController.onSuccess();
                }
            }

            if (currentStatus != ConnectionStatus.LEVEL_CONNECTED && level == ConnectionStatus.LEVEL_CONNECTED) {
                sdController.onFailure();
            }
        }

        currentStatus = level;

        decryptString('\u0000', 22, 62).intern();
        decryptString('\u478c', 28, 84).intern();
        Activity currentActivity = controller
                .getLifecycleCallbacks().getCurrentActivity();
        if (currentActivity == null) {
            decryptString('\u0000', 21, 112).intern();
        }

        if ((previousStatus != ConnectionStatus.LEVEL_CONNECTED) && (level == ConnectionStatus.LEVEL_CONNECTED)) {
            controller.saveSdState();
            controller.setSdState(SdState.SD_AVAILABLE);

            controller.updateStatus();
            controller.clearTargetPackage();

            NotificationKind notificationKind;

            // Already available before this connect: notify silently
            final SdState statusDetailType = SmiController.getInstance().getLastSdState();
            if (statusDetailType == SdState.SD_AVAILABLE) {
                decryptString('\uc0dd', 35, 133).intern();
                notificationKind = NotificationKind.SILENT;
            }
            else {
                notificationKind = VpnStatusMonitor.toMessageKind(SmiController.getInstance().getMessagingMode());
            }
            ConnectionNotifier.show(
                    currentActivity, notificationKind,
                    SdState.SD_AVAILABLE.getStatusCode());
        }
        else if (previousStatus != ConnectionStatus.LEVEL_NOTCONNECTED
                && level == ConnectionStatus.LEVEL_NOTCONNECTED) {
            try {
                if (!ConnectionListener.isConnectionBlocked()) {
                    decryptString('\u5779', 6, 168).intern();
                    // If a stop was requested, only record the status — no notification
                    if (SmiController.getInstance().isStopRequested()) {
                        decryptString('\u4265', 34, 174).intern();
                        SdStatusState.setLastStatus(SdState.SD_NOT_AVAILABLE.getStatusCode());
                    }
                    else {
                        decryptString('\uef5a', 16, 208).intern();
                        controller.saveSdState();
                        SdState status = SdState.SD_NOT_AVAILABLE;
                        controller.setSdState(status);
                        if (false == ConnectionListener.isNotifyOnly()) {
                            NotificationKind notificationKind = VpnStatusMonitor.toMessageKind(
                                    SmiController.getInstance().getMessagingMode());

                            ConnectionNotifier.show(
                                    currentActivity, notificationKind,
                                    status.getStatusCode());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (previousStatus == ConnectionStatus.LEVEL_NOTCONNECTED && level == ConnectionStatus.LEVEL_NOTCONNECTED) {
            try {
                if (!ConnectionListener.isConnectionBlocked()) {
                    controller.saveSdState();
                    controller.setSdState(SdState.SD_NOT_AVAILABLE);

                    // Notify only if the last SD state was SD_AVAILABLE
                    if (controller.getLastSdState() == SdState.SD_AVAILABLE) {
                        NotificationKind notificationKind = VpnStatusMonitor.toMessageKind(controller.getMessagingMode());
                        ConnectionNotifier.show(
                                currentActivity, notificationKind,
                                SdState.SD_NOT_AVAILABLE.getStatusCode());

                        controller.notifyUnavailable(SdReason.SD_NOT_AVAILABLE_REASON_UNKNOWN);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ((previousStatus == ConnectionStatus.LEVEL_CONNECTED)
                && (level == ConnectionStatus.LEVEL_NOTCONNECTED)
                && (controller.getSdState() == SdState.SD_AVAILABLE)
                && (!controller.isReady())
                && isSameVpn())
        {
            if (ConnectionListener.isRetryAllowed() == false) {
                decryptString('\u0000', 17, 224).intern();
                controller.connect();
            }
        }
        else if ((previousStatus == ConnectionStatus.LEVEL_CONNECTED)
                && (level == ConnectionStatus.LEVEL_NOTCONNECTED)) {
           if (SdStatusMonitor.getInstance().isEnabled()) {
                decryptString('\u014e', 42, 241).intern();
                if (ConnectionListener.isRetryAllowed() == false)
                    controller.connect();

               SdStatusMonitor.getInstance().resetFlags();
           }
        }

        if (level == ConnectionStatus.LEVEL_CONNECTED
                || level == ConnectionStatus.LEVEL_NOTCONNECTED) {
            previousStatus = level;
            Log.i(tag, decryptString('\u0000', 12, 283).intern() + level);
        }
    }

    /* ==================================================================
     *  Setters
     * ================================================================== */

    public final void setListener(VpnDisconnectListener listener) {
        disconnectListener = listener;
    }

    public final void setSdController(StatusListener listener) {
        sdController = listener;
    }

    public final void clearSdController() {
        sdController = null;
    }

    public final void setVpnNames(String vpnName, String expectedVpn) {
        this.vpnName = vpnName;
        this.expectedVpn = expectedVpn;
    }

    /* ==================================================================
     *  Static initialization
     * ================================================================== */

    static {
        previousStatus = ConnectionStatus.LEVEL_NOTCONNECTED;
        currentStatus = ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    /* ── String table ────────────────────────────────────────────── */
    private static char[] stringTable;
    private static long   xorKey;
    static { initStringTables(); }
    public static void initStringTables() {
        xorKey = 3878925978828041436L;
        stringTable = new char[340];
    }
    // Decodes an XOR-encoded entry of the string table
    private static String decryptString(char cipher, int length, int offset) {
        char[] buf = new char[length];
        int m = 0;
        while (m < length) {
            int idx1 = offset + m;
            char ch = stringTable[idx1];
            long lo = m * xorKey;
            long tmp = ch ^ lo;
            buf[m] = (char) (tmp ^ cipher);
            m++;
        }
        return new String(buf);
    }

}
