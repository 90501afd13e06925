/*
 * Callback receiving either a parsed entrance log response or a failure message.
 */
package com.belrevo.android.libsupremaac.rest;

import model.EntranceLogResponse;

interface EntranceLogManagement$EntranceLogManagementListenerInterface {
    void onResult(EntranceLogResponse entranceLogResponse);
    void onFailure(String message);
}
