// Stand-in for the AppLovin ad SDK (not served here).
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public void setMuted(boolean muted) {}
}
