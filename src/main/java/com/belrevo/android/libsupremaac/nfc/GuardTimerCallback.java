/*
 * Reacts to CardGuard events: a guard start marks NFC_CONNECTED in the service's card cache, and a
 * guard stop resets the owning handler.
 */
package com.belrevo.android.libsupremaac.nfc;

import com.belrevo.android.libsupremaac.utils.Logger;

public class GuardTimerCallback extends NfcCommandHandler.GuardCallbackBase {

    public GuardTimerCallback(NfcCommandHandler handler, NfcCommandHandler owner) {
        handler.super(owner);
    }

    @Override
    public void onGuardStart() {
        AcNFCService.getInstance().cardCache.put("NFC_CONNECTED", 1);
        Logger.logDebug(NfcCommandHandler.TAG, "start nfcGuard time");
    }

    @Override
    public void onGuardStop() {
        Logger.logDebug(NfcCommandHandler.TAG, "release nfc guard time");
        // The reset clears the cached cardData, so the next card read builds it again.
        owner.reset();
    }
}
