/*
 * Reports foreground state to SmiManager, marking it resumed in onResume and not resumed in
 * onPause.
 */
package com.lordatra.activity;

import android.app.Activity;

import com.lordatra.smi.SmiManager;

public class LordatraActivity extends Activity {
	@Override
	public void onPause() {
		super.onPause();
		SmiManager.getInstance().setResumed(false);
	}
	@Override
	public void onResume() {
		super.onResume();
		SmiManager.getInstance().setResumed(true);
	}

}
