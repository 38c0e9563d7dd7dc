/*
 * Stand-in for the ad service's start-up, which can't be had here. It starts nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
