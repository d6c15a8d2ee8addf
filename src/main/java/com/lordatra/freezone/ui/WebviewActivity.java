/*
 * Hosts a web link in a VideoFragment and reacts to free-data status and limit results. onCreate
 * takes webLink from the intent, registers a ResultListener with FreeZoneEngine, and, when a link
 * is present, hands it to the engine and adds the fragment on the back stack. A result stores the
 * notification text in the static lastMessage and shows a two-button alert answered by
 * WebDialogListener. onResume shows sdView only when SdState is SD_AVAILABLE and VpnStatus reports
 * a connected VPN; onSuccess hides it and onFailure shows it. Back presses go to
 * LordatraBaseFragment children first and otherwise finish the activity.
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
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lordatra.freezone.FreeZoneEngine;
import com.lordatra.freezone.interfaces.ResultListener;
import com.lordatra.freezone.interfaces.StatusListener;
import com.lordatra.smi.R;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.internal.SmiController;
import com.lordatra.smi.internal.VpnStatusMonitor;

import de.blinkt.openvpn.core.VpnStatus;

public class WebviewActivity extends AppCompatActivity implements
        StatusListener {

    private static String TAG = "[dmi]WebviewActivity";
    /**
     * Static, so one value is shared by every instance of this activity; it is set when a limit
     * alert is raised and read by WebDialogListener.
     */
    private static String lastMessage = "";
    private Fragment webFragment;
    private String webLink;
    private LinearLayout sdView;
    private LinearLayout backArrowView;
    /**
     * Created in the constructor and handed to FreeZoneEngine.setSponsoredCallback in onCreate.
     */
    private ResultListener resultListener;

    public WebviewActivity() {
        final WebviewActivity activity = this;
        // The SmiResult is not inspected, so any result raises the limit alert with texts from
        // FreeZoneEngine. lastMessage is set first so the dialog listener later posts that same
        // text.
        this.resultListener = new ResultListener() {
            @Override
            public void onResult(final SmiResult result) {
                WebviewActivity.setLastMessage(FreeZoneEngine.getInstance().getFupNotificationDescription());
                WebviewActivity.showAlertDialog(activity,
                        FreeZoneEngine.getInstance().getLimitReachedTitle(),
                        FreeZoneEngine.getInstance().getFupDescription(),
                        activity.getString(R.string.fz_continue), activity.getString(R.string.fz_close));
            }
        };
    }

    /**
     * Static accessor so the show and hide runnables, which hold only the activity, can reach the
     * private sdView.
     */
    public static LinearLayout getSdView(WebviewActivity activity) {
        return activity.sdView;
    }

    /**
     * The alert goes into dmi_frame_layout_container, the same container as the web fragment, and
     * is pushed on the back stack. commitAllowingStateLoss keeps the call from throwing when a
     * result arrives after the activity state was saved.
     */
    public static void showAlertDialog(WebviewActivity activity, String title, String message,
                                       String buttonTitle1, String buttonTitle2) {
        TwoButtonAlertFragment fragment = new TwoButtonAlertFragment();
        FreeZoneEngine fengine=FreeZoneEngine.getInstance();
        fragment.setArguments(fengine.createAlertBundle(title, message, buttonTitle1, buttonTitle2, 10));
        fragment.setDialogListener(new WebDialogListener(activity));
        activity.getSupportFragmentManager().beginTransaction().add(R.id.dmi_frame_layout_container,
                fragment, "alertFragment").addToBackStack(null).commitAllowingStateLoss();
    }

    public static String getLastMessage() {
        return lastMessage;
    }

    /**
     * Same notification as in LiveActivity: the channel is created from API level O on, and the
     * fixed id 21 makes a newer message replace the older one.
     */
    public static void showNotification(WebviewActivity activity, String message) {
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
        notificationBuilder.setOngoing(false);
        notificationBuilder.setStyle(new Notification.BigTextStyle(notificationBuilder)
                .bigText(message));
        notificationBuilder.setContentText(message);
        notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
        notificationManager.notify(21, notificationBuilder.build());
    }

    public static String setLastMessage(String message) {lastMessage = message; return message;}

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed");
        // Let the first LordatraBaseFragment that handles the back press consume it
        boolean handled = false;
        // getFragments lists the fragments currently added, and the loop stops at the first
        // LordatraBaseFragment that returns true. While the alert is shown, TwoButtonAlertFragment
        // returns true and the press is consumed.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (!(fragment instanceof LordatraBaseFragment)) {
                continue;
            }
            handled = ((LordatraBaseFragment) fragment).onBackPressed();
            if (handled) {
                break;
            }
        }
        // When nothing handled the press, super.onBackPressed pops the back stack if it has an
        // entry, and finish() follows at once. For example, with only the web fragment on the
        // stack, that entry is popped and the activity still closes.
        if (!handled) {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lordatra_web);
        sdView = findViewById(R.id.ll_sd_view_web);
        backArrowView = findViewById(R.id.ll_back_arrow_web);
        Intent intent = getIntent();
        // webLink stays null when there is no intent or no webLink extra, and then no fragment is
        // added.
        if(intent != null) {
            webLink = intent.getStringExtra("webLink");
        }
        FreeZoneEngine.getInstance().setSponsoredCallback(this.resultListener);

        // Handles the back arrow by running onBackPressed on the UI thread
        final class WebBackClickHandler implements View.OnClickListener, Runnable {
            private WebviewActivity activity;

            public WebBackClickHandler(WebviewActivity activity) {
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
        backArrowView.setOnClickListener(new WebBackClickHandler(this));
        // The link is stored on FreeZoneEngine before the fragment is created, and the fragment
        // gets no arguments. Adding it to the back stack gives onBackPressed's super call an entry
        // to pop.
        if(webLink != null) {
            FreeZoneEngine.getInstance().setWebLink(webLink);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            webFragment = new VideoFragment();
            transaction.add(R.id.dmi_frame_layout_container, webFragment, "webFragment");
            transaction.addToBackStack(null);
            transaction.commit();
        }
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
        ActionBar supportActionBar = getSupportActionBar();
        // The action bar is hidden on each resume, and only when the theme provides one, because
        // getSupportActionBar returns null otherwise.
        if(supportActionBar != null) {
            supportActionBar.hide();
        }
        VpnStatusMonitor.getInstance().setSdController(this);

        // Both conditions must hold to show sdView. SD_AVAILABLE with no connected VPN in
        // VpnStatus, or any other state, hides it.
        if (SmiController.getInstance().getSdState() == SdState.SD_AVAILABLE && VpnStatus.isVPNConnected()) {
            if(sdView != null) {
                // onResume runs on the UI thread, so runOnUiThread executes the runnable
                // immediately and any exception it throws is caught and printed here.
                try {
                    this.runOnUiThread(new WebShowSdRunnable(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if(sdView != null) {
                try {
                    this.runOnUiThread(new WebHideSdRunnable(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * When a callback arrives off the UI thread the runnable is only posted, so an exception
     * inside it is thrown later and not caught by this try.
     */
    @Override
    public final void onSuccess() {
        if(sdView != null) {
            try {
                this.runOnUiThread(new WebHideSdRunnable(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure() {
        if(sdView != null) {
            try {
                this.runOnUiThread(new WebShowSdRunnable(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
