/*
 * Plays a live video beside a chat panel and reacts to free-data status and limit results.
 * onCreate reads the optional channelId and liveCount extras, registers a ResultListener with
 * FreeZoneEngine and adds a VideoFragment and a ChatFragment. onResume passes the activity to
 * VpnStatusMonitor.setSdController, and onDestroy clears it. In between, onSuccess hides sdView
 * and onFailure shows it, each through runOnUiThread. A result from the engine stores the
 * notification text in the static lastMessage and adds a two-button alert, whose
 * LiveDialogListener posts that text and, on the negative button, stops the VPN.
 */
package com.lordatra.freezone.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.lordatra.freezone.FreeZoneEngine;
import com.lordatra.freezone.interfaces.ResultListener;
import com.lordatra.freezone.interfaces.StatusListener;
import com.lordatra.freezone.ui.chat.ChatFragment;
import com.lordatra.smi.R;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.internal.SmiController;
import com.lordatra.smi.internal.VpnStatusMonitor;

public class LiveActivity extends AppCompatActivity implements
        StatusListener {

    private VideoFragment videoFragment;
    private ChatFragment chatFragment;
    private LinearLayout sdView;
    private LinearLayout backArrowView;
    /**
     * Static, so one value is shared by every instance of this activity; it is written when a
     * limit alert is raised and read by LiveDialogListener when the user answers it.
     */
    private static String lastMessage = "";

    public LiveActivity() {
        final LiveActivity activity = this;
        // The listener is built in the constructor and handed to the engine only in onCreate. The
        // SmiResult argument is not inspected. Any result raises the alert with texts taken from
        // FreeZoneEngine, and lastMessage is set first so the dialog listener later posts that
        // same text.
        this.resultListener = new ResultListener() {
            @Override
            public void onResult(final SmiResult result) {
                LiveActivity.setLastMessage(FreeZoneEngine.getInstance().getFupNotificationDescription());
                LiveActivity.showAlertDialog(activity,
                        FreeZoneEngine.getInstance().getLimitReachedTitle(),
                        FreeZoneEngine.getInstance().getFupDescription(),
                        activity.getString(R.string.fz_continue), activity.getString(R.string.fz_close));
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_lordatra_live);
        TextView videoName = findViewById(R.id.video_name);
        findViewById(R.id.live_count);
        sdView = findViewById(R.id.ll_sd_view);
        backArrowView = findViewById(R.id.ll_back_arrow);
        Intent intent = getIntent();
        String channelId = null;
        // channelId stays null when the extra is missing, and the chat fragment is then created
        // without arguments.
        if(intent.hasExtra("channelId")){
            channelId = intent.getStringExtra("channelId");
        }
        // The liveCount extra is written into the video_name view; a missing or null extra leaves
        // that view's layout text in place.
        if(intent.hasExtra("liveCount")) {
            String liveCount = intent.getStringExtra("liveCount");
            if(liveCount != null) {
                videoName.setText(liveCount);
            }
        }
        FreeZoneEngine.getInstance().setSponsoredCallback(this.resultListener);

        videoFragment = new VideoFragment();
        chatFragment = new ChatFragment();
        if(channelId != null) {
            Bundle arg = new Bundle();
            arg.putString("channelId", channelId);
            chatFragment.setArguments(arg);
        }
        // Both fragments are added in one transaction with no back stack entry, so a back press
        // does not remove them one by one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.youtube_fragment, videoFragment);
        transaction.add(R.id.chat_frgment, chatFragment);
        transaction.commit();

        // Handles the back arrow by running onBackPressed on the UI thread
        final class LiveBackClickHandler implements View.OnClickListener, Runnable {
            private LiveActivity activity;

            public LiveBackClickHandler(LiveActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View view) {
                // runOnUiThread calls run() at once when the click already arrives on the UI
                // thread and posts it otherwise.
                activity.runOnUiThread(this);
            }

            @Override
            public void run() {
                activity.onBackPressed();
            }
        }
        backArrowView.setOnClickListener(new LiveBackClickHandler(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with setSdController in onResume, so the monitor keeps pointing at this activity
        // while it is paused and until it is destroyed.
        VpnStatusMonitor.getInstance().clearSdController();
    }

    @Override
    public void onResume() {
        super.onResume();
        VpnStatusMonitor.getInstance().setSdController(this);

        // sdView is resynced on every resume: SD_AVAILABLE shows it and any other state hides it.
        if (SmiController.getInstance().getSdState() == SdState.SD_AVAILABLE) {
            if(sdView != null) {
                this.runOnUiThread(new LiveShowSdRunnable(this));
            }
        } else {
            if(sdView != null) {
                this.runOnUiThread(new LiveHideSdRunnable(this));
            }
        }
    }
    public static String getLastMessage() {
        return lastMessage;
    }

    /**
     * Returns the stored message so the call can be used inline.
     */
    public static String setLastMessage(String message) {lastMessage = message; return message;}

    /**
     * Static accessor so the show and hide runnables, which hold only the activity, can reach the
     * private sdView.
     */
    public static LinearLayout getSdView(LiveActivity activity) {
        return activity.sdView;
    }

    private ResultListener resultListener;

    /**
     * The alert is added to dialog_frame under the tag alertFragment and pushed on the back stack,
     * which TwoButtonAlertFragment pops when a button is clicked. commitAllowingStateLoss lets the
     * call go through even if a result arrives after the activity state was saved. The cost is
     * that the transaction may be lost if the state is restored.
     */
    public static void showAlertDialog(LiveActivity activity, String title, String message,
                                       String buttonTitle1, String buttonTitle2) {
        TwoButtonAlertFragment fragment = new TwoButtonAlertFragment();
        FreeZoneEngine fengine=FreeZoneEngine.getInstance();
        fragment.setArguments(fengine.createAlertBundle(title, message, buttonTitle1, buttonTitle2, 10));
        fragment.setDialogListener(new LiveDialogListener(activity));
        activity.getSupportFragmentManager().beginTransaction().add(R.id.dialog_frame,
                fragment, "alertFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Posts the message as a dismissible notification titled with FreeZoneEngine.appName. From API
     * level O on, a channel must exist before posting, so it is created on every call; creating an
     * existing channel id again does not fail. The fixed id 21 makes each new message replace the
     * previous one posted with that id.
     */
    public static void showNotification(LiveActivity activity, String message) {
        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel;
        Notification.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            notificationChannel = new NotificationChannel("smisdk", "SMI SDK",
                    importance);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setLockscreenVisibility(0);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationBuilder = new Notification.Builder(activity, "smisdk");
        } else {
            notificationBuilder = new Notification.Builder(activity);
        }
        notificationBuilder.setContentTitle(FreeZoneEngine.appName)
                .setSmallIcon(SmiController.getInstance().getAppId());
        Notification notification;
        notificationBuilder.setOngoing(false);
        // BigTextStyle lets a long message expand past one line, while setContentText still
        // supplies the collapsed text.
        notificationBuilder.setStyle(new Notification.BigTextStyle(notificationBuilder)
                .bigText(message));
        notificationBuilder.setContentText(message);
        notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        notification = notificationBuilder.build();
        notificationManager.notify(21, notification);
    }

    /**
     * The view change is routed through runOnUiThread so these status callbacks may be invoked
     * from any thread.
     */
    @Override
    public final void onSuccess() {
        if(sdView != null) {
            this.runOnUiThread(new LiveHideSdRunnable(this));
        }
    }

    @Override
    public final void onFailure() {
        if(sdView != null) {
            this.runOnUiThread(new LiveShowSdRunnable(this));
        }
    }
}
