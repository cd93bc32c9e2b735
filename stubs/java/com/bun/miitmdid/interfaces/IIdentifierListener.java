package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-id SDK's result listener (com.bun.miitmdid), which no registry
 * serves.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
