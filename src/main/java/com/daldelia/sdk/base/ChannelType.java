package com.daldelia.sdk.base;

/**
 * The ad channels of the SDK. The name prefixes the channel's keys in channel.properties.
 */
public enum ChannelType {
    /**
     * The name is used as written, so keys start with "uc." and log lines with "uc ".
     */
    uc
}
