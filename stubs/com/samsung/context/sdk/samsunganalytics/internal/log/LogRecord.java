/*
 * Stand-in for the Samsung Analytics SDK's queued log record (not served): used only as a type.
 */
package com.samsung.context.sdk.samsunganalytics.internal.log;

public class LogRecord {
}
