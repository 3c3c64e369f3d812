// Stand-in for the AppLovin ad SDK (not served here).
package com.applovin.mediation;

public interface MaxError {}
