// Stand-in for the MSA mdid SDK (com.bun.miitmdid), which no registry serves: its answer callback.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
