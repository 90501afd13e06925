package mitavik;

import card.ReaderDevice;

/**
 * Told the result of registering a reader in admin mode. SupremaAc.getSdkConfig gives none, so
 * nothing is told.
 */
public interface SdkConfig {

    void onRegisterResult(ReaderDevice device, boolean success);
}
