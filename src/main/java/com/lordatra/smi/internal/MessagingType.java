package com.lordatra.smi.internal;

/** How the SDK tells the user about Sponsored Data changes. */
public enum MessagingType {
    NONE, EXTERNAL, INTERNAL_ALERT
}
