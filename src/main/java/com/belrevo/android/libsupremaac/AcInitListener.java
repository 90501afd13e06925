package com.belrevo.android.libsupremaac;

/**
 * Told the outcome of SupremaAc.init.
 */
public interface AcInitListener {

    void initCallback(boolean result);
}
