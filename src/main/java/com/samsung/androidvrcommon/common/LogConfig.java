package com.samsung.androidvrcommon.common;

/**
 * Immutable apart from enabled and isDebug, which L.setEnabled and callers may change at run time.
 */
public class LogConfig {

    public final String tag, logFormat, logFormatForTrace;
    public final int stackDepth;
    public boolean enabled, isDebug;
    public final boolean lineFeed, android;

    private LogConfig(Builder builder) {
        isDebug = builder.debug;
        tag = builder.tag;
        enabled = builder.enabled;
        logFormat = builder.logFormat;
        logFormatForTrace = builder.logFormatForTrace;
        stackDepth = builder.stackDepth;
        lineFeed = builder.lineFeed;
        android = builder.android;
    }

    public static class Builder {

        public final static String DEFAULT_TAG = "VRGallery";
        /**
         * Placeholders are file, line, method and message, matching the argument order in
         * L.formatLocation.
         */
        public final static String DEFAULT_LOG_FORMAT = "(%s:%d) %s [%s]";
        /**
         * Same fields with a five-space indent, so the trace line sits under the first line.
         */
        public final static String DEFAULT_LOG_FORMAT_FOR_TRACE = "     (%s:%d) %s [%s]";

        private boolean debug, enabled, lineFeed, android;
        private int stackDepth;
        private String tag, logFormat, logFormatForTrace;

        /**
         * Private, so builders come only from createBuilder and the factory methods below.
         */
        private Builder() {
            this.debug = false;
            this.tag = DEFAULT_TAG;
            this.enabled = true; // default enabled
            this.logFormat = DEFAULT_LOG_FORMAT;
            this.logFormatForTrace = DEFAULT_LOG_FORMAT_FOR_TRACE;
            // Stack frame index of the logging caller, as read by L.formatLocation. It must change
            // together with the number of frames inside L.
            this.stackDepth = 4; //L Depth, Format Depth, caller Depth..
            this.lineFeed = true;
            this.android = true;
        }

        /**
         * Sets to development or release mode. default false
         *
         * @param debug true is development.
         */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }


        /**
         * Sets tag for logging. default DEFAULT_TAG String.
         *
         * @param tag set tag;
         */
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Enables to control logging. default enable.
         *
         * @param enabled is enable.
         */
        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Sets print string format, filename, lineNumber, method, msg.
         * default "(%s:%d) %s [%s]"
         *
         * @param format custom string format.
         */
        public Builder setLogFormat(String format) {
            this.logFormat = format;
            return this;
        }

        public Builder setStackDepth(int stackDepth) {
            this.stackDepth = stackDepth;
            return this;
        }

        public Builder setLineFeed(boolean lineFeed) {
            this.lineFeed = lineFeed;
            return this;
        }

        public void setAndroid(boolean android) {
            this.android = android;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }

    /**
     * create default config.
     *
     * @return LogConfig has default config.
     */
    public static LogConfig createDefaultConfig() {
        return new Builder().build();
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    /**
     * create disable config.
     *
     * @return LogConfig has disabled.
     */
    public static LogConfig createDisableConfig() {
        return new Builder().setEnabled(false).build();
    }

    /**
     * create config with debug args option.
     *
     * @param debug debug option.
     * @return LogConfig has debug option and default options.
     */
    public static LogConfig createConfig(boolean debug) {
        return new Builder().setDebug(debug).build();
    }
}
