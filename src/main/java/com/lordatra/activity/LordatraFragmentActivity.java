package com.lordatra.activity;

import androidx.fragment.app.FragmentActivity;

import com.lordatra.smi.SmiManager;

/**
 * Does the same foreground reporting as LordatraActivity, for activities built on androidx
 * fragments.
 */
public class LordatraFragmentActivity extends FragmentActivity {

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
