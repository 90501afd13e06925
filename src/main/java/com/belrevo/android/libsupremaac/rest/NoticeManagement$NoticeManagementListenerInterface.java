package com.belrevo.android.libsupremaac.rest;

import model.NoticeListResponse;
import model.NoticeResponse;

/**
 * The overloads separate a notice list from a single notice. Failures pass only a message.
 */
interface NoticeManagement$NoticeManagementListenerInterface {
    void onResult(NoticeListResponse noticeListResponse);
    void onResult(NoticeResponse noticeResponse);
    void onFailure(String message);
}
