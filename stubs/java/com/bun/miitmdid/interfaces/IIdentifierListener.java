/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid, the device identifier library of the mobile
 * security alliance, an AAR that no registry serves): only what MSAUtil uses.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
