/*
 * Runs one connection attempt on a background thread: it asks SmiManager for a result using the
 * app key, context and extra string, then branches on that result's state. When the state is
 * SD_AVAILABLE and the user name, password, host and port are all non-empty, it stores the result
 * in SmiController and runs a VpnProfileLoader. It then either asks for VPN permission through
 * VpnPermissionActivity or starts the VPN service through SmiVPNHandler. Other outcomes go to
 * ConnectionNotifier and SmiController, which saves the state and stops the VPN. The static fields
 * are shared by every instance, and the inner Runnable keeps its own counters.
 */
package com.lordatra.smi.internal;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.lordatra.smi.SdReason;
import com.lordatra.smi.SdState;
import com.lordatra.smi.SdStateChangeListener;
import com.lordatra.smi.SessionManager;
import com.lordatra.smi.SmiManager;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.config.ConnectionListener;
import com.lordatra.smi.monitor.ConnectionNotifier;
import com.lordatra.smi.ui.VpnPermissionActivity;
import com.lordatra.smi.wrapper.SmiVPNHandler;
import com.lordatra.smi.wrapper.VpnProfileHolder;

/**
 * Calling start() runs run() on a new thread, which keeps the blocking requestSd call and the
 * profile loading off the caller's thread; calling run() directly would block the caller instead.
 */
public class VpnConnectThread extends Thread {

    private String extra = null;
    private Context context;
    private String appKey;
    /**
     * Assigned at the start of run and read by every branch after it, so it has no meaning before
     * run begins.
     */
    private SmiResult result;
    /**
     * Computed once per instance at construction from the static encoded array and key, then
     * joined with the class's canonical name.
     */
    private final String logTag = decryptString('\u1948', 5, 0).intern() + VpnConnectThread.class.getCanonicalName();
    /**
     * These counters are shared across all instances and threads, and each update takes the value
     * modulo 128, so they stay within 0 to 127.
     */
    private static int stepIndex = 1;
    private static long key = 6781224024432428788L;
    private static int counter = 0;
    /**
     * Read by decryptString; the last read in run, offset 463 with length 9, ends exactly at index
     * 471, the final slot.
     */
    private static char[] encoded = new char[472];

    public VpnConnectThread(String appKey, Context context, String extra) {
        this.context = context;
        this.appKey = appKey;
        this.extra = extra;
    }

    /**
     * Static so the anonymous Runnable can reach an instance's tag. It also advances the shared
     * counters: with counter 0, stepIndex becomes 65 and counter becomes (65 + 107) % 128 = 44.
     */
    public static String getTag(VpnConnectThread thread) {
        int step = counter + 65;
        stepIndex = step % 128;
        String tag = thread.logTag;
        counter = (stepIndex + 107) % 128;
        return tag;
    }

    /**
     * Builds length chars starting at encoded[offset], so offset + length must not exceed 472 or
     * an ArrayIndexOutOfBoundsException is thrown.
     */
    private static String decryptString(char seed, int length, int offset) {
        stepIndex = (counter + 27) % 128;

        char[] data = new char[length];

        int i = 0;
        while (i < length) {
            // i * key is a long, so the whole XOR is computed as a long and the cast keeps only
            // its low 16 bits; at i = 0 the key term drops out and only encoded[offset] ^ seed
            // remains.
            data[i] = (char) (encoded[offset + i] ^ i * key ^ seed);
            i++;
            stepIndex = (counter + 27) % 128;
        }
        return new String(data);
    }

    @Override
    public void run() {

        // The implicit no-argument Thread constructor sets no Runnable target, so Thread.run has
        // nothing to delegate to here.
        super.run();
        try {
            // Blocks this thread until a result arrives. A null return makes the next call throw a
            // NullPointerException, which the catch at the end only prints.
            result = SmiManager.getInstance().requestSd(appKey, context, extra);
            decryptString('\u0f6a', 10, 5).intern();
            result.getSdState();
            decryptString('\000', 12, 15).intern();
            result.getSdReason();


            if (result.getSdState() == SdState.SD_AVAILABLE) {

                decryptString('\000', 16, 27).intern();

                // Concatenating with an empty string always yields a non-null sdPort; a null port
                // object becomes the text "null".
                String userName = result.getUserName();
                String password = result.getPassword();
                String vpnSdHost = result.getVpnSdHost();
                String sdPort = result.getVpnSdPort() + "";

                // Starts true and turns false only when the user name and password are non-null
                // and non-empty and the host and port pass the check below; any null or empty
                // field leads to the unavailable branch.
                boolean credentialsMissing = true;
                if (userName != null) {
                    int userStep = counter + 75;
                    stepIndex = userStep % 128;
                    if (userStep % 2 == 0) {
                        userName.isEmpty();
                        // always throws ArithmeticException
                        int failure = 3 / 0;
                    }
                    if (!userName.isEmpty() && password != null) {
                        int passwordStep = stepIndex + 39;
                        counter = passwordStep % 128;
                        if (passwordStep % 2 != 0) {
                            password.isEmpty();
                            throw null;
                        }
                        if (!password.isEmpty()) {
                            int hostStep = stepIndex + 79;
                            counter = hostStep % 128;
                            if (hostStep % 2 != 0) {
                                throw null;
                            }
                            // Example: a user name and password that are present but an empty host
                            // make this true, so the credentials-missing branch runs.
                            credentialsMissing = vpnSdHost == null || vpnSdHost.isEmpty() || sdPort == null || sdPort.isEmpty();
                        }
                    }
                }

                // The result is stored with reason NONE before the profile is loaded or permission
                // is checked.
                if (!credentialsMissing) {
                    result.setSdReason(SdReason.SD_REASON_NONE);
                    SmiController.getInstance().setResult(result);

                    SmiController.getInstance().getVpnType();
                    String fallbackPackage = SmiController.getInstance().getFallbackPackage();
                    // Called with run(), not start(), so loading finishes on this thread before
                    // VpnService.prepare and the profile check below.
                    VpnProfileLoader vpnProfileLoaderTask = new VpnProfileLoader(context, userName, password, vpnSdHost, sdPort, fallbackPackage);
                    decryptString('\000', 34, 43).intern();
                    vpnProfileLoaderTask.run();
                    decryptString('\000', 34, 77).intern();
                    decryptString('\000', 18, 111).intern();
                    // Returns an Intent when the user has not yet consented to this app's VPN, and
                    // null when it is already prepared.
                    Intent permissionRequest = VpnService.prepare(context);
                    decryptString('\udf66', 23, 129).intern();
                    if (permissionRequest != null) {
                        decryptString('\u7870', 33, 152).intern();
                        Intent myIntent = new Intent(context, VpnPermissionActivity.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Permission can only be requested when the lifecycle callbacks report a
                        // current activity; otherwise only a pending flag is set.
                        if (SmiController.getInstance().getLifecycleCallbacks().getCurrentActivity() != null) {
                            decryptString('\000', 40, 185).intern();
                            VpnConnectThread thread = this;
                            // The current activity is looked up again inside run, so if it has
                            // gone null in between, the resulting NullPointerException is caught
                            // there and printed.
                            SmiController.getInstance().getLifecycleCallbacks().getCurrentActivity().runOnUiThread(new Runnable() {
                                private static int stepIndex = 1;
                                private static int counter = 0;
                                private static int decryptKey = 91;

                                // Shifts each char by shift minus decryptKey, rotates left by
                                // rotation, then reverses if asked. Example rotation: length 6 and
                                // rotation 2 turn abcdef into cdefab. A null text, a text shorter
                                // than length, or a rotation greater than length throws.
                                private static String decryptText(int length, int shift, String text, boolean reverse, int rotation) {
                                    char[] source = null;
                                    if (text != null) {
                                        source = text.toCharArray();
                                        stepIndex = (counter + 25) % 128;
                                    }

                                    char[] output = new char[length];
                                    for (int i = 0; i < length; i++) {
                                        output[i] = (char) (source[i] + shift);
                                        output[i] -= decryptKey;
                                    }

                                    if (rotation > 0) {
                                        char[] copy = new char[length];
                                        System.arraycopy(output, 0, copy, 0, length);
                                        int rest = length - rotation;
                                        System.arraycopy(copy, 0, output, rest, rotation);
                                        System.arraycopy(copy, rotation, output, 0, rest);
                                    }

                                    if (reverse) {
                                        stepIndex = (counter + 73) % 128;
                                        char[] reversed = new char[length];
                                        for (int i = 0; i < length; i++) {
                                            reversed[i] = output[length - i - 1];
                                            stepIndex = (counter + 15) % 128;
                                        }
                                        counter = (stepIndex + 11) % 128;
                                        output = reversed;
                                    }

                                    return new String(output);
                                }

                                @Override
                                public final void run() {
                                    stepIndex = (counter + 19) % 128;

                                    try {
                                        // The returned tag is discarded; the call only advances
                                        // the shared counters.
                                        VpnConnectThread.getTag(thread);
                                        decryptText(6, 167, new String(new char[6]), false, 2).intern();

                                        // Starting the activity from the current activity on its
                                        // UI thread shows the permission request over the app's
                                        // foreground screen.
                                        SmiController.getInstance().getLifecycleCallbacks().getCurrentActivity().startActivity(myIntent);
                                        VpnConnectThread.getTag(thread);
                                        decryptText(6, 168, new String(new char[6]), false, 4).intern();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    int step = counter + 59;
                                    stepIndex = step % 128;
                                    if (step % 2 == 0) {
                                        // always throws ArithmeticException
                                        int failure = 23 / 0;
                                    }

                                }
                            });
                        } else {
                            decryptString('\000', 36, 225).intern();
                            // Only records that permission is pending; nothing in this method
                            // launches the request later.
                            SessionManager.permissionPending = true;
                        }
                    } else {
                        // Reached when prepare returned null, meaning consent already exists.
                        decryptString('\u560b', 33, 261).intern();
                        // With no profile held, nothing is started and no result is reported
                        // before the return below.
                        if (VpnProfileHolder.getInstance().getProfile() != null) {
                            int profileStep = counter + 81;
                            stepIndex = profileStep % 128;
                            decryptString('\u9d2e', 11, 294).intern();
                            Intent intent = SmiVPNHandler.getStartIntent(context);
                            decryptString('\uae04', 30, 305).intern();
                            // The service is started here only when ConnectionListener is
                            // disabled; when it is enabled, this branch starts nothing.
                            if (!ConnectionListener.isEnabled()) {
                                SmiVPNHandler.startSmiService(context, intent);
                            } else {
                                int skipStep = stepIndex + 13;
                                counter = skipStep % 128;
                                (skipStep % 2 != 0 ? decryptString('\u9ed3', 10, 14789) : decryptString('\u9ed3', 32, 335)).intern();
                            }

                            decryptString('\u1e88', 38, 367).intern();
                        }
                    }
                    // Returning here skips notifyListeners, so the success path does not notify
                    // listeners from this method.
                    return;
                } else {
                    // Built fresh rather than reusing the returned result, so the credentials and
                    // host from requestSd are not carried into what gets reported.
                    SmiResult unavailableResult = new SmiResult();
                    unavailableResult.setSdState(SdState.SD_NOT_AVAILABLE);
                    unavailableResult.setSdReason(SdReason.SD_NOT_AVAILABLE_VPN_CREDENTIALS_NOT_AVAILABLE);
                    SmiController.getInstance().logSdStatus(decryptString('\000', 38, 405).intern());
                    ConnectionNotifier.notifyResult(unavailableResult);
                    SmiController.getInstance().setResult(unavailableResult);
                    SmiController.getInstance().saveSdState();
                    SmiController.getInstance().setSdState(unavailableResult.getSdState());
                    // Passes true here, while the other two failure branches pass false.
                    SmiController.getInstance().stopVpn(true);
                    // A context that implements the listener interface is told directly, in
                    // addition to the notifyListeners call after the branches.
                    if (this.context instanceof SdStateChangeListener) {
                        int listenerStep = stepIndex + 71;
                        counter = listenerStep % 128;
                        if (listenerStep % 2 == 0) {
                            ((SdStateChangeListener) this.context).onChange(unavailableResult);
                        } else {
                            ((SdStateChangeListener) this.context).onChange(unavailableResult);
                            throw null;
                        }
                    }
                }
            } else if (result.getSdState() == SdState.WIFI) {
                SmiController.getInstance();
                // The Wi-Fi state is reported as received, with its own reason intact, and then
                // the VPN is stopped.
                SmiController.logWarning(decryptString('\u9453', 20, 443).intern());
                int wifiStep = counter + 73;
                stepIndex = wifiStep % 128;
                ConnectionNotifier.notifyResult(result);
                SmiController.getInstance().setResult(result);
                SmiController.getInstance().saveSdState();
                SmiController.getInstance().setSdState(result.getSdState());
                SmiController.getInstance().stopVpn(false);
            } else {
                // Any other state is logged with its reason and recorded unchanged.
                SmiController.getInstance().logSdStatus(decryptString('\u6326', 9, 463).intern() + result.getSdReason());
                ConnectionNotifier.notifyResult(result);
                SmiController.getInstance().setResult(result);
                SmiController.getInstance().saveSdState();
                SmiController.getInstance().setSdState(result.getSdState());
                SmiController.getInstance().stopVpn(false);
            }

            SmiController.getInstance();
            // Reached from the credentials-missing, Wi-Fi and other-state branches, not from the
            // success path.
            SmiController.notifyListeners(context, result);
        } catch (Exception e) {
            // Any failure is only printed; no state is saved and no listener is told.
            e.printStackTrace();
        }
    }



}
