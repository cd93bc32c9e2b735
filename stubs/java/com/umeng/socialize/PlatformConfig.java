package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's platform keys (com.umeng.socialize), which no registry
 * serves: it accepts the WeChat keys, as no share platform is reachable here.
 */
public class PlatformConfig {
    /**
     * Keys are dropped here; the SDK keeps them.
     */
    public static void setWeixin(String id, String secret) {
    }
}
