/*
 * Carries eight string fields of a card credential, either passed directly or read from a
 * CardData2 by field name. The values are set only in construction and exposed through getters and
 * a toString that prints each field, signature included, on its own line.
 */
package com.belrevo.android.libsupremaac.model;

import card.CardData2;

public class CardData {
    private static String TAG =  "CardData";
    public static final Integer MODE_BLE = 1;
    public static final Integer MODE_NFC = 2;

    String cardData;
    String startTime;
    String endTime;
    String refresh;
    String cardDataBit;
    String cardEncType;
    String formatCode;
    String signature;

    public CardData(String cardData, String startTime, String endTime, String refresh, String cardDataBit, String cardEncType, String formatCode, String signature) {

        this.cardData = cardData;
        this.startTime = startTime;
        this.endTime = endTime;
        this.refresh = refresh;
        this.cardDataBit = cardDataBit;
        this.cardEncType = cardEncType;
        this.formatCode = formatCode;
        this.signature = signature;
    }
    /**
     * Names map in constructor order: CARD_DATA, START_DATE_EPOCH, END_DATE_EPOCH, REFRESH,
     * CARD_DATA_BIT, CARD_ENCODING_TYPE, FORMAT_CODE, SIGNATURE; whatever getField returns for
     * each is stored unchanged.
     */
    public CardData(CardData2 source) {
        this(source.getField("CARD_DATA"), source.getField("START_DATE_EPOCH"), source.getField("END_DATE_EPOCH"),
                source.getField("REFRESH"), source.getField("CARD_DATA_BIT"), source.getField("CARD_ENCODING_TYPE"),
                source.getField("FORMAT_CODE"), source.getField("SIGNATURE"));
    }
    public String getCardData() {
        return cardData;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRefresh() {
        return refresh;
    }

    public String getCardDataBit() {
        return cardDataBit;
    }

    public String getCardEncType() {
        return cardEncType;
    }

    public String getFormatCode() {
        return formatCode;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        // Each line is a label, a colon and the value; a null field prints as "null".
        return "card : " + cardData + "\n" +
                "startTime : " + startTime + "\n" +
                "endTime : " + endTime + "\n" +
                "refresh : " + refresh + "\n" +
                "cardDataBit : " + cardDataBit + "\n" +
                "cardEncType : " + cardEncType + "\n" +
                "formatCode : " + formatCode + "\n" +
                "signature : " + signature + "\n";
    }
}
