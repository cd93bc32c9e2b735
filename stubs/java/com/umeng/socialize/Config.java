package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's switches (com.umeng.socialize), which no registry serves.
 */
public class Config {
    public static boolean DEBUG = false;
}
