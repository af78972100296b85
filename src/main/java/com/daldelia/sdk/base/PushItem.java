package com.daldelia.sdk.base;

/**
 * One ad unit of a channel: its type and the unit id from channel.properties.
 */
public class PushItem {
    /**
     * playAd makes a new item for every unit it tries.
     */
    public PushType mUnitType;
    public String mUnitId;

    public PushItem(PushType type, String unitId) {
        mUnitType = type;
        mUnitId = unitId;
    }
}
