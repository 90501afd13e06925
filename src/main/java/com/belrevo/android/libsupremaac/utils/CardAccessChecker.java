/*
 * Works out card access status codes from the card list and timeout stored in SecureStore and from
 * AccessControlManager. checkAccess first asks whether the stored key has access to the device and
 * returns 814 if not. Otherwise evaluateAccess runs the site check only for card type "2" and
 * returns 1 for every other type. resolveCardStatus gives 1 for type "0". For other types it gives
 * 813 once the server time is a day or more away from the stored timeout, and defaultCode
 * otherwise.
 */
package com.belrevo.android.libsupremaac.utils;

import accesslevel.AccessControlManager;

import mitavik.SecureStore;

import java.util.HashMap;

public abstract class CardAccessChecker {
    public final static String logTag = "CardAccessChecker";
    /**
     * Stays 0 until setDefaultCode is called.
     */
    public static int defaultCode;

    public static String getCardType() {
        String cardType = null;
        try {
            String key = SecureStore.getInstance().getKey();
            HashMap<String, Object>[] cards = SecureStore.getInstance().loadList(key);
            if (cards != null) {
                // Only the first card is read. An empty array throws inside the try, and the
                // method returns null.
                cardType = ValueUtils.toStringValue(cards[0].get("cardType"));
            }
        } catch (Exception e) {
            Logger.logInfo(logTag, e.getLocalizedMessage());
        }

        return cardType;
    }

    public static int getCardTypeCode() {
        String key = SecureStore.getInstance().getKey();
        // Unlike getCardType, this has no null check or catch, so a missing or empty list throws
        // to the caller.
        HashMap<String, Object>[] cardList = SecureStore.getInstance().loadList(key);
        String cardType = ValueUtils.toStringValue(cardList[0].get("cardType"));
        return resolveCardStatus(cardType);
    }

    public static int checkAccess(long siteId, String deviceSerial) {
        String key = SecureStore.getInstance().getKey();
        boolean isAccessibleCard = AccessControlManager.initInstance().hasDeviceAccess(deviceSerial, key);
        if (isAccessibleCard) {
            return checkCardAccess(siteId, deviceSerial);
        } else {
            return 814;
        }
    }

    public static int resolveCardStatus(String cardType) {
        int status = defaultCode;
        if ("0".equals(cardType)) {
            status = 1;
        } else {
            long timeout = SecureStore.getInstance().getTimeout();
            // A timeout of 0 or less skips the grace check and leaves defaultCode in place.
            if (timeout > 0) {
                // abs makes a timeout in the future count the same as one in the past; a gap of
                // 90000000 ms gives 813.
                long gracePeriod = Math.abs(TimeUtils.getInstance().getServerTime() - timeout);
                Logger.logVerbose(logTag, "Grace time after disconnecting network: " + gracePeriod);
                // one day in milliseconds
                if (gracePeriod >= 86400000L) {
                    status = 813;
                }
            }
        }

        return status;
    }

    public static int checkCardAccess(long siteId, String deviceSerial) {
        String key = SecureStore.getInstance().getKey();
        HashMap<String, Object>[] cardList = SecureStore.getInstance().loadList(key);
        // Only the first stored card's type decides the result.
        String cardType = ValueUtils.toStringValue(cardList[0].get("cardType"));
        return evaluateAccess(cardType, key, deviceSerial, siteId);
    }

    public static int evaluateAccess(String cardType, String key, String deviceId, long siteId) {
        Logger.logVerbose(logTag, "cardType : " + cardType + ", isAccessibleCard : " + key + ", serial : " + deviceId);
        int status = 1;
        if ("2".equals(cardType)) {
            status = AccessControlManager.initInstance().checkAccessible(key, deviceId, siteId);
        }
        return status;
    }

    public static void setDefaultCode(int status) {
        defaultCode = status;
    }
}
