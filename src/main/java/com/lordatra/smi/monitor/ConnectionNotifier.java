package com.lordatra.smi.monitor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.lordatra.smi.SdState;
import com.lordatra.smi.SmiManager;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.internal.SmiController;

/** The SDK's notifications about the sponsored-data state (channel "smisdk", id 21). */
public final class ConnectionNotifier {
    private static final String CHANNEL_ID = "smisdk";
    private static final int NOTIFICATION_ID = 21;
    private static int lastCode = -1;
    private static String pendingStatus;

    public enum NotificationKind {
        NONE, SILENT, STATUS, ALERT, IN_APP, SYSTEM, SD_STATUS
    }

    public static void show(Context context, NotificationKind kind, int statusCode) {
        if (context == null || kind == NotificationKind.NONE || statusCode == lastCode) {
            return;
        }
        lastCode = statusCode;
        String text = SdStatusState.getStatusText(statusCode);
        if (kind == NotificationKind.IN_APP) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = kind == NotificationKind.SILENT ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT;
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "SMI SDK", importance));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = SmiController.getInstance().getAppId();
        builder.setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setContentText(text)
                .setOnlyAlertOnce(kind == NotificationKind.SILENT);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void showVpnNotification(Context context) {
        show(context, NotificationKind.STATUS, SmiController.getInstance().getSdState() != null
                ? SmiController.getInstance().getSdState().getStatusCode() : SdState.SD_NOT_AVAILABLE.getStatusCode());
    }

    public static void reset(Context context) {
        lastCode = -1;
        cancel(context);
    }

    public static void cancel(Context context) {
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }

    public static void notifyResult(SmiResult result) {
        SmiController controller = SmiController.getInstance();
        controller.setResult(result);
        if (result != null && result.getSdState() != null) {
            controller.setSdState(result.getSdState());
        }
        SmiController.notifyListeners(controller.getContext(), result);
    }

    public static void notifyLimit(int limit) {
        Context context = SmiManager.getInstance().getContext();
        show(context, NotificationKind.ALERT, SdState.SD_NOT_AVAILABLE.getStatusCode());
    }

    public static void notifyStatus(String status) {
        pendingStatus = status;
        SmiController.showToast(status, Toast.LENGTH_LONG);
    }

    public static String poll() {
        String status = pendingStatus;
        pendingStatus = null;
        return status;
    }
}
