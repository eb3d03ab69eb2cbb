// Stand-in for the StartApp ad SDK's splash settings: the stand-in shows no splash ad, so the
// settings are only taken.
package com.startapp.android.publish.splash;

public class SplashConfig {
    public enum Theme { BLAZE }
    public enum MaxAdDisplayTime { LONG }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setMaxAdDisplayTime(MaxAdDisplayTime time) {
        return this;
    }

    public SplashConfig setLogo(int resId) {
        return this;
    }
}
