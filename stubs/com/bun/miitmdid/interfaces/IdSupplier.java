// Stand-in for the MSA mdid SDK (com.bun.miitmdid), which no registry serves: the ids it hands out.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();
}
