package com.lordatra.smi.journal;

import com.lordatra.smi.SmiResult;
import com.lordatra.smi.sync.DiagLogger;

/** Writes each published SDK result to the diagnostics log. */
public final class ResultJournal {
    private ResultJournal() {
    }

    public static void record(SmiResult result) {
        if (result != null) {
            DiagLogger.log(DiagLogger.eventName(DiagLogger.EventType.RESULT), DiagLogger.resultName(DiagLogger.ResultCode.INFO),
                    result.getSdState() + " " + result.getSdReason(), -1);
        }
    }
}
