// Stand-in for the AppLovin ad SDK (not served here).
package com.applovin.sdk;

public class AppLovinMediationProvider {
    public static final String MAX = "max";
}
