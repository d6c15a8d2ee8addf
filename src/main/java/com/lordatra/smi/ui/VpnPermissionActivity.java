/*
 * Requests the Android VPN permission and reacts to the user's answer. onCreate picks a request
 * code from whether the launching intent carries extras, and onResume then calls showVPNDialog,
 * which asks VpnService.prepare for a consent intent and starts it for a result with that code.
 * onActivityResult closes the activity for the init code. For the start code it starts the service
 * through SmiVPNHandler when consent was granted and a profile is held, and otherwise reports an
 * unavailability reason to SmiController. showLordatraDialog builds a dialog whose title and
 * message stored preferences can replace and whose button leads into the same permission request.
 */
package com.lordatra.smi.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import com.lordatra.smi.R;
import com.lordatra.smi.SdReason;
import com.lordatra.smi.internal.SmiController;
import com.lordatra.smi.util.PreferenceStore;
import com.lordatra.smi.wrapper.SmiVPNHandler;
import com.lordatra.smi.wrapper.VpnProfileHolder;

import de.blinkt.openvpn.VpnProfile;

public class VpnPermissionActivity extends Activity {
	/**
	 * Set the first time showLordatraDialog shows its dialog, so later calls on this instance
	 * build a dialog but never show a second one.
	 */
	private boolean hasShown = false;
	/**
	 * Request code passed to startActivityForResult; onActivityResult compares it with
	 * START_VPN_PROFILE and INIT_VPN_PROFILE and does nothing for a code matching neither.
	 */
	private int mTypeVpnProfile;

	private static final int START_VPN_PROFILE = 70;

	private static final int INIT_VPN_PROFILE = 71;

	// Branch counters: the parity of their sums selects between the paths below.
	private static int branchToggle = 1;
	private static int branchCounter;
	private static long decodeKey = 5438009444366421277L;
	private static char[] encodedChars = new char[251];

	public static void openVpnDialog(VpnPermissionActivity activity) {
		int next = branchCounter + 1;
		branchToggle = next % 128;
		activity.showVPNDialog();
		if (next % 2 != 0) {
			int after = branchCounter + 3;
			branchToggle = after % 128;
			if (after % 2 != 0) {
				return;
			}
		}
		throw null;
	}

	private void showLordatraDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		String title = getString(R.string.smi_vpn_dialog_title);
		String message = getString(R.string.smi_vpn_dialog_message);

		// Each stored value replaces the resource string only when its key exists and the value is
		// non-null and non-empty; otherwise the resource text stays.
		if (PreferenceStore.contains(decodeString(207, (char) 5525, 20).intern())) {
			String titleFromCloud = PreferenceStore.getString(decodeString(207, (char) 5525, 20).intern(), null);
			if (null != titleFromCloud && !titleFromCloud.isEmpty()) {
				branchCounter = (branchToggle + 75) % 128;
				title = titleFromCloud;
			}
		}

		if (PreferenceStore.contains(decodeString(227, (char) 0, 22).intern())) {
			String messageFromCloud = PreferenceStore.getString(decodeString(227, (char) 0, 22).intern(), null);
			if (null != messageFromCloud && !messageFromCloud.isEmpty()) {
				int next = branchToggle + 17;
				branchCounter = next % 128;
				if (next % 2 != 0) {
					int trap = 35 / 0;
				}
				message = messageFromCloud;
			}
		}
		builder.setTitle(title).setMessage(message);

		builder.setPositiveButton(decodeString(249, (char) 0, 2).intern(), new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
				openVpnDialog(VpnPermissionActivity.this);
			}
		});
		// Because it cannot be cancelled, the dialog is left only through its positive button,
		// which dismisses it and goes on to the permission request.
		builder.setCancelable(false);

		if (!hasShown) {
			branchToggle = (branchCounter + 125) % 128;
			hasShown = true;
			builder.create().show();
		}
	}

	private void showVPNDialog() {
		Intent permissionIntent;
		int next = branchCounter + 53;
		branchToggle = next % 128;
		if (next % 2 == 0) {
			decodeString(0, (char) 0, 122).intern();
			decodeString(55, (char) 12965, 124).intern();
			permissionIntent = VpnService.prepare(VpnPermissionActivity.this);
		} else {
			decodeString(0, (char) 0, 7).intern();
			decodeString(93, (char) 12965, 22).intern();
			permissionIntent = VpnService.prepare(VpnPermissionActivity.this);
		}

		// prepare returns null when the app already holds VPN consent, so there is nothing to
		// launch and no result callback will arrive.
		if (null == permissionIntent) {
			return;
		}

		int afterPrepare = branchCounter + 61;
		branchToggle = afterPrepare % 128;
		try {
			permissionIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			permissionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The result comes back to onActivityResult under mTypeVpnProfile, so onCreate must
			// have set it before onResume reaches this call.
			startActivityForResult(permissionIntent, mTypeVpnProfile);
			if (afterPrepare % 2 == 0) {
				int trap = 90 / 0;
			}
			return;
		} catch (final ActivityNotFoundException ane) {
			decodeString(0, (char) 0, 7).intern();
			decodeString(115, (char) 6477, 29).intern();
			SmiController.getInstance().logSdStatus(decodeString(115, (char) 6477, 29).intern());
			SmiController.getInstance().notifyUnavailable(SdReason.SD_NOT_AVAILABLE_FOR_DEVICE_OR_USER);
			finish();
		}
	}

	/**
	 * Returns a new string of length chars computed from encodedChars starting at seed, combined
	 * with decodeKey and keyChar; callers intern it and use it as preference keys, log text and
	 * the button label.
	 */
	private static String decodeString(int seed, char keyChar, int length) {
		final char[] chars = new char[length];
		branchCounter = (branchToggle + 97) % 128;
		int charIdx = 0;
		while (charIdx < length) {
			int next = branchCounter + 53;
			branchToggle = next % 128;
			if (next % 2 == 0) {
				chars[charIdx] = (char) ((encodedChars[seed / charIdx] ^ (charIdx + decodeKey)) / keyChar);
				charIdx += 104;
				continue;
			}
			chars[charIdx] = (char) (encodedChars[seed + charIdx] ^ (charIdx * decodeKey) ^ keyChar);
			charIdx++;
		}
		return new String(chars);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		branchCounter = (branchToggle + 17) % 128;
		super.onActivityResult(requestCode, resultCode, data);

		boolean success;

		// The init result is not checked: the activity closes whatever the user chose.
		if (requestCode == INIT_VPN_PROFILE) {
			decodeString(0, (char) 0, 7).intern();
			decodeString(144, (char) 0, 19).intern();
			finish();

		} else if (START_VPN_PROFILE == requestCode) {
			decodeString(0, (char) 0, 7).intern();
			decodeString(163, (char) 10737, 20).intern();
			// Only RESULT_OK counts as granted; a cancel or any other code goes to the
			// permission-cancelled report.
			success = resultCode == Activity.RESULT_OK;

			if (success) {
				int next = branchCounter + 63;
				branchToggle = next % 128;
				VpnProfile mSelectedProfile = VpnProfileHolder.getInstance().getProfile();
				if (next % 2 == 0) {
					int trap = 48 / 0;
				}

				// Without a profile in VpnProfileHolder the activity closes without starting the
				// service and without reporting a reason.
				if (mSelectedProfile == null) {
					finish();

					return;
				}

				// The application context is used for building the intent and starting the service
				// because this activity finishes right after.
				Intent intent = SmiVPNHandler.getStartIntent(getApplicationContext());
				SmiVPNHandler.startSmiService(getApplicationContext(), intent);

				branchCounter = (branchToggle + 91) % 128;
				finish();
			} else {

				SmiController.getInstance().logSdStatus(decodeString(183, (char) 0, 24).intern());
				SmiController.getInstance().notifyUnavailable(SdReason.SD_NOT_AVAILABLE_VPN_PERMISSION_CANCELLED);
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vpn_permission);

		// With no extras the request code is START_VPN_PROFILE; with extras it is chosen below.
		if (getIntent().getExtras() == null) {
			decodeString(0, (char) 0, 7).intern();
			decodeString(20, (char) 0, 18).intern();
			mTypeVpnProfile = START_VPN_PROFILE;
			return;
		}

		int next = branchCounter + 91;
		branchToggle = next % 128;
		if (next % 2 == 0) {
			decodeString(0, (char) 0, 63).intern();
			decodeString(41, (char) 14336, 127).intern();
			mTypeVpnProfile = 103;
		} else {
			decodeString(0, (char) 0, 7).intern();
			decodeString(7, (char) 14336, 13).intern();
			mTypeVpnProfile = INIT_VPN_PROFILE;
		}

		int after = branchToggle + 103;
		branchCounter = after % 128;
		if (after % 2 == 0) {
			return;
		}
		throw null;
	}

	@Override
	public void onResume() {
		branchCounter = (branchToggle + 105) % 128;
		super.onResume();
		decodeString(0, (char) 0, 7).intern();
		decodeString(64, (char) 0, 29).intern();
		// Runs on every resume, so coming back to this activity calls prepare again, which returns
		// null once consent is held.
		showVPNDialog();
		branchCounter = (branchToggle + 19) % 128;
	}

}
