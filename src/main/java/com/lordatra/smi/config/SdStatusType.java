package com.lordatra.smi.config;

/** Limit kinds that pick the free-zone texts: daily limits and fair-usage (total) limits. */
public enum SdStatusType {
    DAILY_LIMIT(SdReasonCode.USER_DAILY_LIMIT), DAILY_LIMIT_PROMO(SdReasonCode.PROMOTION_DAILY_LIMIT),
    FUP(SdReasonCode.USER_TOTAL_LIMIT), FUP_PROMO(SdReasonCode.PROMOTION_TOTAL_LIMIT);

    private final SdReasonCode reason;

    SdStatusType(SdReasonCode reason) {
        this.reason = reason;
    }

    public final int getCode() {
        return reason.getCode();
    }
}
