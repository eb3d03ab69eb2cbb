// Stand-in for the Google Mobile Ads interstitial: no ad network is reachable here, so each call
// only logs itself under "AdStandIn", no ad ever loads and none is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "AdStandIn";
    private String adUnitId;

    public InterstitialAd(Context context) {
        Log.i(TAG, "InterstitialAd created");
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        Log.i(TAG, "InterstitialAd.setAdUnitId " + adUnitId);
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "InterstitialAd.loadAd " + adUnitId + ": no ad network, nothing loaded");
    }

    public void setAdListener(AdListener listener) {
        Log.i(TAG, "InterstitialAd.setAdListener " + adUnitId);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.i(TAG, "InterstitialAd.show " + adUnitId);
    }
}
