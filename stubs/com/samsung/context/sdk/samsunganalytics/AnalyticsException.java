/*
 * Stand-in for the Samsung Analytics SDK's exception (not served): unchecked, with a message.
 */
package com.samsung.context.sdk.samsunganalytics;

public class AnalyticsException extends RuntimeException {
    public AnalyticsException(String message) {
        super(message);
    }
}
