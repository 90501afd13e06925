package mitavik;

import card.ReaderDevice;

/**
 * Told the result of unregistering a reader in admin mode. SupremaAc.getSdkInfo gives none, so
 * nothing is told.
 */
public interface SdkInfo {

    void onUnregisterResult(ReaderDevice device, boolean success);
}
