package com.daldelia.sdk.ch.ad.sample;

import android.app.Activity;
import android.os.Bundle;

import com.daldelia.sdk.base.BaseChannel;
import com.daldelia.sdk.base.PushType;
import com.daldelia.sdk.ch.ad.UCModule;

/**
 * The sample app's start: it sets the UC channel going and plays the open-screen ad.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the channel's instance is taken, since settings are read through
        // this activity.
        BaseChannel.setActivity(this);
        BaseChannel channel = UCModule.getInstance();
        channel.initAd();
        // Open uses none of the position or size arguments, hence the zeros.
        channel.playAd(PushType.Open, 0, 0, 0, 0, 0);
    }
}
