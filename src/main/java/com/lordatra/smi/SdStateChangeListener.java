package com.lordatra.smi;

/** Receives every change of the Sponsored Data state. */
public interface SdStateChangeListener {
    void onChange(SmiResult result);
}
