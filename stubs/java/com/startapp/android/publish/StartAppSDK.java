// Stand-in for the StartApp ad SDK: logs the ids it is given under "AdStandIn"; no ad network.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
    public static void init(Context context, String devId, String appId) {
        Log.i("AdStandIn", "StartAppSDK.init devId=" + devId + " appId=" + appId);
    }
}
