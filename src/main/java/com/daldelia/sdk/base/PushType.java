package com.daldelia.sdk.base;

/**
 * The ad types a channel can serve. Null stands for messages that belong to no ad type.
 */
public enum PushType {
    /**
     * These names appear in property keys and log lines, so renaming one changes both.
     */
    Null, Open, AD, Video, Banner, Native
}
