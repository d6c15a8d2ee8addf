/*
 * Reacts to any broadcast delivered to it by setting the enabled flag on the shared SmiManager
 * instance to true.
 */
package com.lordatra.freezone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordatra.smi.SmiManager;

public class FreeZoneReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        SmiManager.getInstance().setEnabledFlag(true);
    }
}
