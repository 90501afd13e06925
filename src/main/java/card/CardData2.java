/*
 * Holds one access card's fields as strings keyed by name and serialises them into a
 * tag-length-value byte packet. One constructor takes the eight values as strings and, by type,
 * RSA-encrypts and Base64-encodes them (101), Base64-decodes and RSA-decrypts them (102) or stores
 * them as given. The other reads them from a Gson-parsed map and also records an encryption type,
 * a card type and optional tomInfo. pack() runs encodeField over eight fields in a fixed order,
 * and encodeField takes each one-byte id from fieldIds. getSignature uses CARD_ENCRYPTION_TYPE to
 * choose a 40-byte or a 64-byte cut of the signature.
 */
package card;

import android.os.SystemClock;
import android.util.Base64;

import com.google.gson.internal.LinkedTreeMap;
import com.belrevo.android.libsupremaac.utils.ByteUtils;
import com.belrevo.android.libsupremaac.utils.CryptoUtil;
import com.belrevo.android.libsupremaac.utils.Logger;
import com.belrevo.android.libsupremaac.utils.ValueUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CardData2 {

    public String logTag = "CardData2";
    public app.packet.CardData2 tomInfo = null;

    /**
     * Maps each packable field name to the one-byte id written before its length; for example,
     * SIGNATURE is sent as 0x06. A name missing here makes encodeFieldId throw when it unboxes the
     * null id.
     */
    public final Map fieldIds = new HashMap() {{
        put("CARD_DATA", 1);
        put("START_DATE_EPOCH", 2);
        put("END_DATE_EPOCH", 3);
        put("REFRESH", 4);
        put("FORMAT_CODE", 5);
        put("SIGNATURE", 6);
        put("CARD_DATA_BIT", 7);
        put("CARD_ENCODING_TYPE", 8);
    }};

    /**
     * Uses the same names as fieldIds. The map constructor also adds CARD_ENCRYPTION_TYPE and
     * CARD_TYPE, which pack() never sends.
     */
    public final Map fields;
    public HashMap extras = new HashMap();

    public CardData2(String cardData,String startDate,String endDate,String refresh,String cardDataBit,
                                     String cardEncodingType,String formatCode,String signature,int type) {

        // Base64.DEFAULT wraps long output and ends it with a newline, so type 101 values carry
        // line breaks. Type 102 expects input in that Base64 form.
        if(type == 101) {
            fields = new HashMap() {{
                try {
                    put("CARD_DATA", Base64.encodeToString(CryptoUtil.encryptRsa(cardData), Base64.DEFAULT));
                    put("START_DATE_EPOCH", Base64.encodeToString(CryptoUtil.encryptRsa(startDate), Base64.DEFAULT));
                    put("END_DATE_EPOCH", Base64.encodeToString(CryptoUtil.encryptRsa(endDate), Base64.DEFAULT));
                    put("REFRESH", Base64.encodeToString(CryptoUtil.encryptRsa(refresh), Base64.DEFAULT));
                    put("FORMAT_CODE", Base64.encodeToString(CryptoUtil.encryptRsa(formatCode), Base64.DEFAULT));
                    put("SIGNATURE", Base64.encodeToString(CryptoUtil.encryptRsa(signature), Base64.DEFAULT));
                    put("CARD_DATA_BIT", Base64.encodeToString(CryptoUtil.encryptRsa(cardDataBit), Base64.DEFAULT));
                    put("CARD_ENCODING_TYPE", Base64.encodeToString(CryptoUtil.encryptRsa(cardEncodingType), Base64.DEFAULT));
                } catch (Exception e) {
                    // The puts run in order, so a failure keeps the keys set before the failing
                    // one and drops the rest. The constructor still completes and only logs the
                    // error.
                    e.printStackTrace();
                    Logger.logInfo(logTag,"AcCard: " + e.getMessage());
                }
            }};
        }
        else if(type == 102) {
            fields = new HashMap() {{
                try {
                    put("CARD_DATA", CryptoUtil.decryptRsa(Base64.decode(cardData.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                    put("START_DATE_EPOCH", CryptoUtil.decryptRsa(Base64.decode(startDate.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                    put("END_DATE_EPOCH", CryptoUtil.decryptRsa(Base64.decode(endDate.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                    put("REFRESH", CryptoUtil.decryptRsa(Base64.decode(refresh.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                    put("FORMAT_CODE", CryptoUtil.decryptRsa(Base64.decode(formatCode.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                    put("SIGNATURE", CryptoUtil.decryptRsa(Base64.decode(signature.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                    put("CARD_DATA_BIT", CryptoUtil.decryptRsa(Base64.decode(cardDataBit.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                    put("CARD_ENCODING_TYPE", CryptoUtil.decryptRsa(Base64.decode(cardEncodingType.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)));
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logInfo(logTag,"AcCard: " + e.getMessage());
                }
            }};
        }
        else {
            fields = new HashMap() {{
                put("CARD_DATA", cardData);
                put("START_DATE_EPOCH", startDate);
                put("END_DATE_EPOCH", endDate);
                put("REFRESH", refresh);
                put("FORMAT_CODE", formatCode);
                put("SIGNATURE", signature);
                put("CARD_DATA_BIT", cardDataBit);
                put("CARD_ENCODING_TYPE", cardEncodingType);
            }};
        }

        Logger.logError(logTag,"restore type2:CARD_DATA, len , data : " + cardData + ", size : " + fields.size());
    }

    public static byte[] packedData;

    /**
     * Reads a cardData object and a cardType string from the map. The keys in cardData differ from
     * the field names: cardNumber fills CARD_DATA, cardNumberBit fills CARD_DATA_BIT and encType
     * fills CARD_ENCODING_TYPE. The signature test below counts Base64 characters, so a
     * 64-character signature yields "1" and a 96-character one yields "0".
     */
    public CardData2(HashMap cardDataWrapper) {
        // cardData 객체를 가져옵니다.
        LinkedTreeMap cardData = (LinkedTreeMap) cardDataWrapper.get("cardData");
        String cardType = ValueUtils.asString(cardDataWrapper.get("cardType"));
        fields = new HashMap() {{
            put("CARD_DATA", ValueUtils.asString(cardData.get("cardNumber")));
            put("START_DATE_EPOCH", ValueUtils.asText(cardData.get("startDate")));
            put("END_DATE_EPOCH", ValueUtils.asText(cardData.get("endDate")));
            put("REFRESH", ValueUtils.asText(cardData.get("refresh")));
            put("FORMAT_CODE", ValueUtils.asString(cardData.get("formatCode")));
            put("SIGNATURE", ValueUtils.asString(cardData.get("signature")));
            put("CARD_DATA_BIT", ValueUtils.asText(cardData.get("cardNumberBit")));
            put("CARD_ENCODING_TYPE", ValueUtils.asString(cardData.get("encType")));
        }};

        // short signatures use encryption type "1", long ones "0"
        fields.put("CARD_ENCRYPTION_TYPE", ((String) cardData.get("signature")).length() < 70 ? "1" : "0" );

        // An empty cardType is stored as "0".
        if(!cardType.isEmpty()) {
            fields.put("CARD_TYPE",cardType);
        }
        else
            fields.put("CARD_TYPE","0");

        // tomInfo is optional. Any exception while reading or building it, such as a failed cast,
        // is logged and leaves tomInfo null.
        try {
            LinkedTreeMap tomInfoMap = (LinkedTreeMap) cardData.get("tomInfo");
            tomInfo = new app.packet.CardData2(tomInfoMap);
        }
        catch (Exception e){
            Logger.logInfo(logTag, "Not Exists tom info " + e.getMessage());
        }
    }

    /**
     * The order is not the id order: CARD_DATA_BIT (7) and CARD_ENCODING_TYPE (8) come before
     * FORMAT_CODE (5) and SIGNATURE (6). A missing or empty value adds no bytes, not even its id.
     */
    public byte[] pack() {
        // packedData is static, so it holds the result of the latest pack() made on any instance.
        packedData = ByteUtils.concat(
                encodeField("CARD_DATA"),
                encodeField("START_DATE_EPOCH"),
                encodeField("END_DATE_EPOCH"),
                encodeField("REFRESH"),
                encodeField("CARD_DATA_BIT"),
                encodeField("CARD_ENCODING_TYPE"),
                encodeField("FORMAT_CODE"),
                encodeField("SIGNATURE")
        );
        return packedData;
    }

    public String getField(String fieldName) {
        return (String) fields.get(fieldName);
    }

    /**
     * Encrypts the stored plain value on every call. On any failure it logs and returns an empty
     * string instead of throwing.
     */
    public String getEncryptedField(String fieldName) {
        try {
            return Base64.encodeToString(CryptoUtil.encryptRsa((String) fields.get(fieldName)), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logInfo(logTag,"getEncryptedCardData: " + e.getMessage());
        }
        return "";
    }

    // packs one field as: field id, length, value bytes
    public final byte[] encodeField(String fieldName) {

        byte[] packet = null;
        if(fields != null && fields.size() > 0)
        {
            String value = (String) fields.get(fieldName);
            // Null and empty values both give an empty array, so the field is left out rather than
            // sent with length zero.
            if (null != value && 0 < value.length()) {
                // The timing and the value are only logged and have no effect on the packet.
                Long startTime = SystemClock.elapsedRealtime();
                Integer contentLen = value.length();
                // The length counts characters. pack() passes string literals, so the CARD_DATA
                // comparison holds there and that field gets a two-byte length. For example,
                // CARD_DATA "ABC" packs as 01 00 03 41 42 43, and START_DATE_EPOCH "12345" packs
                // as 02 05 31 32 33 34 35.
                byte[] encodedLength = fieldName == "CARD_DATA" ? encodeLength16(contentLen) : encodeLength8(contentLen);
                packet = ByteUtils.concat(encodeFieldId(fieldName),encodedLength,value.getBytes());
                Long endTime = SystemClock.elapsedRealtime();
                Logger.logError(logTag,fieldName + "-packet delay " + (endTime-startTime) + " :: " + (String) fields.get(fieldName) + " - " + value);
            }
            else {
                packet = new byte[]{};
            }
        }
        else {
            packet = new byte[]{};
        }

        return packet;
    }

    // joins the 20 bytes ending 4 past the offset in byte 3 with the last 20 bytes
    public final byte[] extractShortSignature(String signatureStr) {
        byte[] signatureBytes = Base64.decode(signatureStr, Base64.DEFAULT);

        // Decoded signatures shorter than 46 bytes give null, which getSignature returns
        // unchanged.
        if(signatureBytes.length >= 46) {
            // Byte 3 is a signed byte, so values above 127 become negative. With byte 3 = 32,
            // part1 is bytes 16 to 35 and part2 is the last 20, giving 40 bytes. copyOfRange
            // throws if firstLen - 16 is negative or past the end, and pads with zeros if firstLen
            // + 4 runs past the end.
            byte firstLen = signatureBytes[3];
            byte[] part1 = Arrays.copyOfRange(signatureBytes, firstLen - 16, firstLen + 4);
            byte[] part2 = Arrays.copyOfRange(signatureBytes, signatureBytes.length - 20, signatureBytes.length);

            return ByteUtils.concat(part1, part2);
        }
        return null;
    }

    // joins the 32 bytes ending 4 past the offset in byte 3 with the last 32 bytes
    public final byte[] extractLongSignature(String signatureStr) {
        byte[] signatureBytes = Base64.decode(signatureStr, Base64.DEFAULT);

        if(signatureBytes.length >= 70) {
            // With byte 3 = 33, part1 is bytes 5 to 36 and part2 is the last 32, giving 64 bytes.
            // The signed-byte, throw and zero-pad rules of the short form also apply here.
            byte firstLen = signatureBytes[3];
            byte[] part1 = Arrays.copyOfRange(signatureBytes, firstLen - 28, firstLen + 4);
            byte[] part2 = java.util.Arrays.copyOfRange(signatureBytes, signatureBytes.length - 32, signatureBytes.length);

            return ByteUtils.concat(part1, part2);
        }
        return null;
    }

    @Override
    public String toString() {
        // Shows the field count, CARD_DATA and START_DATE_EPOCH, for example "[10]#1234, time :
        // 5678" for a map-built card. An empty map gives an empty string.
        if(fields != null && fields.size() > 0)
            return "[" + fields.size() + "]#" + (String)fields.get("CARD_DATA") + ", time : " + (String)fields.get("START_DATE_EPOCH");
        else
            return "";
    }

    /**
     * Only "1" selects the short 40-byte form. Any other value selects the long 64-byte form,
     * including the missing CARD_ENCRYPTION_TYPE left by the string constructor.
     */
    public byte[] getSignature() {
        String cardEncryptType = getField("CARD_ENCRYPTION_TYPE");
        String sign = getField("SIGNATURE");
        if("1".equals(cardEncryptType))
            return extractShortSignature(sign);
        else
            return extractLongSignature(sign);
    }

    /**
     * Formats the low 16 bits as four hex digits, so 300 becomes 01 2C. Lengths of 65536 or more
     * wrap.
     */
    public final byte[] encodeLength16 (Integer length){
        return ByteUtils.hexToBytes(ValueUtils.format("%04X", length & 0xFFFF));
    }

    /**
     * Keeps only the low 8 bits, so a length of 300 is sent as 2C (44).
     */
    public final byte[] encodeLength8 (Integer length){
        return ByteUtils.hexToBytes(ValueUtils.format("%02X", length & 0xFF));
    }

    /**
     * Writes the id as one byte; for example, CARD_ENCODING_TYPE becomes 08.
     */
    public final byte[] encodeFieldId (String fieldName){

        if(fieldIds != null && fieldIds.size() > 0)
            return ByteUtils.hexToBytes(ValueUtils.format("%02X", ((Integer)fieldIds.get(fieldName)) & 0xFF));
        else
            return new byte[]{};
    }
}
