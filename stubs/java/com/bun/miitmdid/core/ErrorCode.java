package com.bun.miitmdid.core;

/**
 * Stand-in for the MSA device-id SDK's result codes (com.bun.miitmdid), which no registry serves.
 */
public class ErrorCode {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
}
