// Stand-in for the StartApp ad SDK: no ad network is reachable here, so each call only logs
// itself under the tag "AdStandIn" and no ad is shown.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.splash.SplashConfig;

public class StartAppAd {
    private static final String TAG = "AdStandIn";

    public StartAppAd(Context context) {
        Log.i(TAG, "StartAppAd created");
    }

    public void onBackPressed() {
        Log.i(TAG, "StartAppAd.onBackPressed");
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
        Log.i(TAG, "StartAppAd.showSplash: no ad network, no splash ad");
    }

    public static void showSlider(Activity activity) {
        Log.i(TAG, "StartAppAd.showSlider");
    }
}
