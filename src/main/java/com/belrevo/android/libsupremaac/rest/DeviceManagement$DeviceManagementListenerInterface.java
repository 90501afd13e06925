/*
 * Callback for device requests: a device list result, a single device result, or a failure
 * message.
 */
package com.belrevo.android.libsupremaac.rest;

import model.DeviceListResponse;
import model.DeviceResponse;

interface DeviceManagement$DeviceManagementListenerInterface {
    void onResult(DeviceListResponse deviceListResponse);
    void onResult(DeviceResponse deviceResponse);
    void onFailure(String message);
}
