/*
 * Repeats a SmiController reset and a long toast of the target text every 3 seconds for 20
 * seconds; finishing does nothing.
 */
package com.lordatra.smi.monitor;

import android.os.CountDownTimer;
import android.widget.Toast;

import com.lordatra.smi.internal.SmiController;

public final class PollTimer extends CountDownTimer {

	private String target;

	public PollTimer(String target) {
		// Total run time 20000 ms, tick interval 3000 ms.
		super(20000, 3000);
		this.target = target;
	}

	// Will be called periodically
	@Override
	public void onTick(long millisUntilFinished) {
		SmiController.reset();
		SmiController.showToast(this.target,
				Toast.LENGTH_LONG);
	}

	// Will be called after totalTime
	@Override
	public void onFinish() {

	}

}
