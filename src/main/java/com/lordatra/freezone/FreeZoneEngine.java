/*
 * Connects the app's free-zone app list to the SmiManager and SmiController session calls and
 * relays state changes back to the UI. A singleton, created on first getInstance, registers itself
 * as a listener and keeps the current app id, the current model and two result callbacks, which
 * initSdk, openApp and onChange share. Static helpers filter and compare app lists, pick limit
 * texts from SdStatusMonitor.lastSdReason, and use PreferenceStore to keep the encrypted list and
 * the next fetch time. Start a session with init, initForApp or openApp before expecting onChange
 * to reach a callback.
 */
package com.lordatra.freezone;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.lordatra.freezone.cache.AppListCache;
import com.lordatra.freezone.interfaces.ResultListener;
import com.lordatra.freezone.model.AppModel;
import com.lordatra.smi.R;
import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.SmiIntentService;
import com.lordatra.smi.SmiManager;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.config.SdStatusType;
import com.lordatra.smi.internal.SdStatusMonitor;
import com.lordatra.smi.internal.SmiController;
import com.lordatra.smi.json.CipherHelper;
import com.lordatra.smi.monitor.ConnectionNotifier;
import com.lordatra.smi.monitor.SdStatusState;
import com.lordatra.smi.util.PreferenceStore;
import com.google.gson.Gson;

import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * FreeZoneEngine - manages sponsored data sessions for free-zone apps
 * through the SMI SDK and listens for sponsored data state changes.
 *
 * @see SdStateChangeListener
 */
public final class FreeZoneEngine implements SdStateChangeListener {
    private static String logTag = "[dmi]DmiFzEngine";
    /**
     * Inserted into the default fup description and notification strings, so set it before calling
     * those helpers.
     */
    public static String appName = "";

    /** Cached list of free-zone apps. */
    private List<AppModel> appList;

    /**
     * One-shot listener: onChange delivers the first non-null result to it and then clears it, so
     * each init or openApp gets at most one answer.
     */
    private ResultListener callback = null;
    /**
     * Unlike callback, this listener stays set and is called on every user or promotion
     * limit-exceeded result.
     */
    private ResultListener sponsoredCallback = null;
    private static FreeZoneEngine instance;
    private AppModel currentModel;
    private String packageName;
    private String pendingAppName;
    private String webLink;
    private String userLabel;
    private String currentAppId;

    /**
     * The label is "User " plus the Android ID from index 11 on, so a 16-character ID gives its
     * last 5 characters. The ID must be at least 11 characters long, or substring throws.
     */
    private FreeZoneEngine() {
        Context context = SmiController.getInstance().getContext();
        String androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        userLabel = "User " + androidId.substring(11);
    }

    public static FreeZoneEngine getInstance() {
        // Only the first call builds the instance, registers it with SmiController and
        // ConnectionListener, and clears the target package. Every later call returns that same
        // object with no side effects.
        if (instance == null) {
            instance = new FreeZoneEngine();
            SmiController.getInstance().addListener(instance);
            ConnectionListener.register(instance);
            SmiController.getInstance().clearTargetPackage();
        }
        return instance;
    }

    /**
     * A null or empty type, or a null list, gives an empty list and never null. The match ignores
     * case, so "Web" selects models whose type is "web".
     */
    public static List<AppModel> filterByType(String type, List<AppModel> appList) {
        List<AppModel> newAppList = new ArrayList<>();
        if (appList != null) {
            for (AppModel appModel : appList) {
                if (type != null && !type.isEmpty() && type.equalsIgnoreCase(appModel.getType())) {
                    newAppList.add(appModel);
                }
            }
        }
        return newAppList;
    }

    /**
     * Saves the next-fetch timestamp (24 hours from now) to preferences.
     */
    public static void saveFetchTime() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int. isAppFetchDue reads this
        // value back.
        long time = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
        PreferenceStore.putLong("freeZoneAppFetchTime", time);
    }

    public static Bundle createAlertBundle(String title, String message, String btnText,
                                           String negativeBtnText, int id) {
        Bundle bundle = new Bundle();
        bundle.putString("alert_title", title);
        bundle.putString("alert_message", message);
        bundle.putString("alert_btn_text", btnText);
        bundle.putString("alert_negative_btn_text", negativeBtnText);
        bundle.putInt("alert_id", id);
        return bundle;
    }

    /**
     * Three cases: a daily-limit reason gives the plain fup text, a FUP or FUP_PROMO reason keeps
     * the default formatted with appName, and any other reason code uses SdStatusState's text for
     * that code.
     */
    public static String getFupDescription() {
        Context context = SmiController.getInstance().getContext();
        String fupDetails = context.getString(R.string.fz_description_fup_default, appName);
        int reasonCode = SdStatusMonitor.lastSdReason;
        if (reasonCode == SdStatusType.DAILY_LIMIT.getCode()
                || reasonCode == SdStatusType.DAILY_LIMIT_PROMO.getCode()) {
            fupDetails = context.getString(R.string.fz_description_fup);
        } else if (reasonCode != SdStatusType.FUP.getCode()
                && reasonCode != SdStatusType.FUP_PROMO.getCode()) {
            fupDetails = SdStatusState.getStatusText(reasonCode);
        }

        return fupDetails;
    }

    /**
     * Both lists must be non-null. The result is true when the sizes match and each app in list1
     * has some app in list2 with the same id, name, store link, image link and category, ignoring
     * case. The check runs one way and does not count repeats, so [A, A] against [A, B] gives
     * true. Two empty lists give true.
     */
    public static boolean areAppListsEqual(List<AppModel> list1, List<AppModel> list2) {
        boolean isEqual = false;
        int appList1Size = list1.size();
        int appList2Size = list2.size();
        if (appList1Size == appList2Size) {
            isEqual = true;
            for (AppModel appModel1 : list1) {
                for (AppModel appModel2 : list2) {
                    // A match breaks the inner loop with isEqual true. If nothing matches, the
                    // last comparison leaves it false and the outer loop stops.
                    if (appModel1.getAppId().equalsIgnoreCase(appModel2.getAppId())
                            && appModel1.getName().equalsIgnoreCase(appModel2.getName())
                            && appModel1.getStoreLink().equalsIgnoreCase(appModel2.getStoreLink())
                            && appModel1.getImageLink().equalsIgnoreCase(appModel2.getImageLink())
                            && appModel1.getCategory().equalsIgnoreCase(appModel2.getCategory())) {
                        isEqual = true;
                    }
                    else {
                        isEqual = false;
                    }
                    if (isEqual) {
                        appModel1.getName();
                        break;
                    }
                }
                if (!isEqual) break;
            }
        } else {
            isEqual = false;
        }
        return isEqual;
    }

    /**
     * Uses the same three-way reason choice as getFupDescription, but with the notification
     * strings.
     */
    public static String getFupNotificationDescription() {
        Context context = SmiController.getInstance().getContext();
        String fupNotification = context.getString(R.string.fz_description_fup_default_notification,
                appName);
        int reasonCode = SdStatusMonitor.lastSdReason;
        if (reasonCode == SdStatusType.DAILY_LIMIT.getCode()
                || reasonCode == SdStatusType.DAILY_LIMIT_PROMO.getCode()) {
            fupNotification = context.getString(R.string.fz_description_fup_notification);
        } else if (reasonCode != SdStatusType.FUP.getCode()
                && reasonCode != SdStatusType.FUP_PROMO.getCode()) {
            fupNotification = SdStatusState.getStatusText(reasonCode);
        }
        return fupNotification;
    }

    /**
     * Returns the first model whose web link matches, ignoring case. It returns null for a null
     * list or when nothing matches, and each model's web link must be non-null.
     */
    public static AppModel findAppByWebLink(List<AppModel> appList, String link) {
        if (appList != null) {
            for (AppModel appModel : appList) {
                if (appModel.getWebLink().equalsIgnoreCase(link)) {
                    return appModel;
                }
            }
        }
        return null;
    }

    public static String getLimitReachedTitle() {
        Context context = SmiController.getInstance().getContext();
        // The fup title is the default, and only the two daily-limit reason codes switch it to the
        // daily title.
        String title = context.getString(R.string.fz_pop_up_title_fup_lmt_reached);
        int reasonCode = SdStatusMonitor.lastSdReason;
        if (reasonCode == SdStatusType.DAILY_LIMIT.getCode()
                || reasonCode == SdStatusType.DAILY_LIMIT_PROMO.getCode()) {
            title = context.getString(R.string.fz_pop_up_title_daily_lmt_reached);
        }
        return title;
    }

    public static void notifySdUnavailable() {
        // The result built from code 100008 is passed to the notifier first. The status
        // notification is then shown only if ConnectionListener.shouldNotify approves it. Any
        // exception is printed and not rethrown.
        SmiResult noResourcesResult = ConnectionListener.createResult(100008);
        SmiController controller = SmiController.getInstance();
        try {
            ConnectionNotifier.notifyResult(noResourcesResult);
            ConnectionNotifier.reset(controller.getContext());
            if (ConnectionListener.shouldNotify(controller.getContext(), noResourcesResult, null)) {
                ConnectionNotifier.show(controller.getContext(), ConnectionNotifier.NotificationKind.SD_STATUS, SdState.SD_NOT_AVAILABLE.getStatusCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has a side effect: when the stored flag is false (the default if unset), it also asks
     * SmiManager for a login before returning false.
     */
    public static boolean isUserLoggedIn() {
        boolean isUserLoggedIn = PreferenceStore.getBoolean("isUserLoggedIn", false);
        if (!isUserLoggedIn) {
            SmiManager.getInstance().requestLogin();
        }
        return isUserLoggedIn;
    }

    /**
     * Returns null when the user is not logged in or when requestSd throws. Otherwise it returns
     * the SmiManager result unchanged, with the enabled flag set to true first.
     */
    public static SmiResult requestSdResult(String appName, String fzGroup) {
        SmiResult returnResultObj = null;
        if (isUserLoggedIn()) {
            try {
                SmiController controller = SmiController.getInstance();
                SmiManager.getInstance().setEnabledFlag(true);
                SmiResult smiResultObj = SmiManager.getInstance().requestSd(controller.getAppKey(),
                        controller.getContext(), appName, "", "", fzGroup);
                SdState sdState = smiResultObj.getSdState();
                SdReason sdReason = smiResultObj.getSdReason();
                returnResultObj = smiResultObj;
            } catch (Exception e) {
            }
        }
        return returnResultObj;
    }

    /**
     * Stores the listener and app id before the session starts, so onChange can route the result
     * and isEnabled turns true. A failure in SmiIntentService.init is only printed, and setup goes
     * on.
     */
    private void initSdk(Activity activity, String appId, String fzGroup, ResultListener listener) {
        callback = listener;
        SmiController controller = SmiController.getInstance();
        currentAppId = appId;
        try {
            SmiIntentService
                    .init(controller.getAppKey(), null, activity, controller.getAppId(),
                            false, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 from getAppId is treated as "no app id", and then no target value is set.
        if (controller.getAppId() != -1) {
            SmiManager.getInstance().setTargetValue(controller.getAppId());
        }
        SmiController.logInfo(fzGroup);
        // Starting a session for this app's own package (set by setPackageName) turns the enabled
        // flag off, and any other app id turns it on.
        if (appId.equalsIgnoreCase(packageName)) {
            SmiManager.getInstance().setEnabledFlag(false);
        } else {
            SmiManager.getInstance().setEnabledFlag(true);
        }
        controller.registerLifecycle();
        // The session is reset before startSession so the new session does not carry over the
        // previous one. isFz is always passed as false.
        SmiManager.getInstance().resetSession();
        boolean isFz = false;
        SmiManager.getInstance()
                .startSession(controller.getContext(), controller.getAppId(), isFz, appId);
    }

    public static boolean isAppFetchDue() {
        // The stored time defaults to 0, so the first check before saveFetchTime always reports a
        // fetch as due.
        long nextFetchTime = PreferenceStore.getLong("freeZoneAppFetchTime", 0L);
        return System.currentTimeMillis() > nextFetchTime;
    }

    public static void resetSponsoredDataIfNeeded() {
        if (ConnectionListener.needsReset()) {
            Log.i(logTag, "Reset Sponsored Data");
            notifySdUnavailable();
            ConnectionNotifier.reset(SmiController.getInstance().getContext());
        }
    }

    /**
     * Ignores null results. The one-shot callback is served and cleared first, then the enabled
     * flag is turned off if data is available while ConnectionListener reports sponsored mode
     * active, and limit-exceeded reasons reset the notifier and reach sponsoredCallback.
     */
    @Override
    public final void onChange(SmiResult smiResult) {
        if (smiResult != null) {
            SdReason sdReasonEnum;
            Log.i(logTag, "onChange(): " + smiResult.getSdState());
            if (callback != null) {
                callback.onResult(smiResult);
                SmiController.getInstance().setDisconnectRequested(false);
                callback = null;
            }
            if (smiResult.getSdState() == SdState.SD_AVAILABLE) {
                if (ConnectionListener.isSponsoredActive()) {
                    SmiController.getInstance();
                    SmiManager.getInstance().setEnabledFlag(false);
                }
            }
            if ((sdReasonEnum = smiResult.getSdReason()) == SdReason.SD_NOT_AVAILABLE_USER_LIMIT_EXCEEDED
                    || sdReasonEnum == SdReason.SD_NOT_AVAILABLE_PROMOTION_LIMIT_EXCEEDED) {
                ConnectionNotifier.reset(SmiController.getInstance().getContext());
                if (sponsoredCallback != null) {
                    sponsoredCallback.onResult(smiResult);
                }
            }
        }
    }

    /**
     * Keeps the model so isWebApp reflects it. init does not touch currentModel, so an earlier
     * model stays in place there.
     */
    public final void initForApp(Activity activity, AppModel appModel, ResultListener listener) {
        currentModel = appModel;
        initSdk(activity, appModel.getAppId(), appModel.getName(), listener);
    }

    public final void init(Activity activity, String appName, String fzGroup,
                           ResultListener listener) {
        initSdk(activity, appName, fzGroup, listener);
    }

    public final void setSponsoredCallback(ResultListener listener) {
        sponsoredCallback = listener;
    }

    public final String getPendingAppName() {
        return pendingAppName;
    }

    public final void setPackageName(String str) {
        packageName = str;
    }

    /**
     * Returns the list of free-zone apps, loading it from the cache on first use.
     */
    public final List<AppModel> getAppList() {
        if (appList == null) {
            appList = AppListCache.loadAppList();
        }
        return appList;
    }

    /**
     * The list must be non-null. It is cached in memory, saved as Gson JSON encrypted by
     * CipherHelper under "freeZoneAppItems", and its ids are handed to SmiManager. An encryption
     * failure is printed, and the ids are still sent.
     */
    public final void setAppList(List<AppModel> list) {
        appList = list;
        Gson gson = new Gson();
        String data = gson.toJson(list);
        CipherHelper helper = CipherHelper.getInstance();
        try {
            PreferenceStore.putString("freeZoneAppItems",
                    helper.encrypt(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> temp = new ArrayList();
        for (AppModel model : list) {
            temp.add(model.getAppId());
        }
        SmiManager.getInstance().setAppIds(temp);
    }

    /**
     * A new session starts when no app is current, when the id differs (ignoring case), or when
     * the VPN is down. Otherwise the listener at once gets an SD_AVAILABLE result.
     */
    public final void openApp(Activity activity, AppModel model, ResultListener listener) {
        SmiController controller = SmiController.getInstance();
        // Set before isWebApp below, so the branch follows this model's type and not the previous
        // one.
        currentModel = model;
        String appLink = model.getAppId();
        List<String> serviceNames = model.getExtraServices();
        if (currentAppId == null || !currentAppId.equalsIgnoreCase(appLink)
                || !VpnStatus.isVPNConnected()) {
            currentAppId = appLink;
            callback = listener;
            controller.trackActivity(activity);
            SmiController.logInfo(model.getName());
            List<String> serviceList = new ArrayList<>();
            // Native app: the model's extra services are used if present. If not, GMS-disabled
            // apps start with the package alone, and the rest add the two Google packages.
            if (!isWebApp()) {
                if (!serviceNames.isEmpty()) {
                    controller.startWithArgs(appLink, serviceNames);
                } else if (model.isGmsServiceDisable()) {
                    controller.startWithPackage(appLink);
                } else {
                    serviceList.add("com.google.android.gms");
                    serviceList.add("com.google.android.apps.docs");
                    controller.startWithArgs(appLink, serviceList);
                }
            } else {
                // Web app: Chrome and Docs are added only when there are no extra services and GMS
                // is not disabled. The app's own package name is then always added.
                if (serviceNames.isEmpty() && !model.isGmsServiceDisable()) {
                    serviceList.add("com.android.chrome");
                    serviceList.add("com.google.android.apps.docs");
                }
                serviceList.add(packageName);
                controller.startWithArgs(appLink, serviceList);
            }
        } else {
            // Session for this app is already active over the VPN
            SmiResult smiResult = new SmiResult();
            smiResult.setSdState(SdState.SD_AVAILABLE);
            listener.onResult(smiResult);
        }
    }

    public final String getPackageName() {
        return packageName;
    }

    /**
     * False until a model has been set through initForApp or openApp. The match ignores case, so
     * "WEB" also counts.
     */
    public final boolean isWebApp() {
        if (currentModel != null) {
            return currentModel.getType().equalsIgnoreCase("web");
        }
        return false;
    }

    public final String getWebLink() {
        return webLink;
    }

    public final void setWebLink(String link) {
        webLink = link;
    }

    /**
     * Gives the URL from the SmiManager result, tagged with currentAppId. It falls back to the
     * input URL when the user is not logged in or requestSd throws.
     */
    public final String resolveUrl(String url) {
        if (isUserLoggedIn()) {
            try {
                SmiController controller = SmiController.getInstance();
                SmiManager.getInstance().setEnabledFlag(true);
                SmiResult result = SmiManager.getInstance().requestSd(controller.getAppKey(),
                        controller.getContext(), url, "", "", currentAppId);
                SdState sdState = result.getSdState();
                SdReason sdReason = result.getSdReason();
                return result.getUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    // True once a free-zone app session was started
    public final boolean isEnabled() {
        // currentAppId is set by initSdk and openApp, and no method here resets it to null.
        return currentAppId != null;
    }

    public final String getUserLabel() {
        return userLabel;
    }

    public final void setPendingAppName(String str) {
        pendingAppName = str;
    }



}
