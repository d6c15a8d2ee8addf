/*
 * Callback that receives an SmiResult when an operation finishes.
 */
package com.lordatra.freezone.interfaces;

import com.lordatra.smi.SmiResult;

public interface ResultListener {
    void onResult(SmiResult smiResult);
}
