package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA device-id SDK's loader (com.bun.miitmdid), which no registry serves: there
 * is no native id library to load.
 */
public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
