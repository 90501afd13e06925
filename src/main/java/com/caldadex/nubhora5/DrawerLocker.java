/*
 * Single-method callback that switches some drawer behaviour on or off.
 */
package com.caldadex.nubhora5;

interface DrawerLocker {
    void setDrawnerEnabled(boolean enabled);
}
