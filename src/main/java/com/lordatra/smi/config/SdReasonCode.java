package com.lordatra.smi.config;

/** Codes of the limit reasons that stop sponsored data. */
public enum SdReasonCode {
    USER_DAILY_LIMIT(1), USER_WEEKLY_LIMIT(2), USER_MONTHLY_LIMIT(3), USER_TOTAL_LIMIT(4),
    PROMOTION_DAILY_LIMIT(5), PROMOTION_WEEKLY_LIMIT(6), PROMOTION_MONTHLY_LIMIT(7), PROMOTION_TOTAL_LIMIT(8);

    private final int code;

    SdReasonCode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
