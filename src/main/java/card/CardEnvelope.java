/*
 * Reads a card's length, data, signature and curve name from a Gson-parsed map and serialises
 * three of them into one byte array. toBytes writes the length as a single byte, then the card
 * data passed to ValueUtils.padTo with fixedLength 44, then the signature cut from
 * extractSignature. ecdhCurve is stored but not written.
 */
package card;

import android.util.Base64;

import com.google.gson.internal.LinkedTreeMap;
import com.belrevo.android.libsupremaac.utils.ByteUtils;
import com.belrevo.android.libsupremaac.utils.ValueUtils;

import java.util.Arrays;
import java.util.HashMap;

public class CardEnvelope {

    public int cardDataLength;
    public String cardData;
    public String signature;
    public String ecdhCurve;
    public final int fixedLength;

    public CardEnvelope(HashMap data) {
        fixedLength = 44;
        LinkedTreeMap info = (LinkedTreeMap)data.get("cardData");
        this.cardDataLength = ValueUtils.asInt(info.get("cardDataLen"));
        this.cardData = ValueUtils.asString(info.get("cardData"));
        this.signature = ValueUtils.asString(info.get("signature"));
        this.ecdhCurve = ValueUtils.asString(info.get("ecdhCurve"));
    }

    public byte[] toBytes() {
        try {
            // The cast keeps only the low 8 bits of cardDataLength, so 300 is written as 44. Any
            // exception, including one from padTo or from a malformed signature, is printed and
            // turns the result into null.
            return ByteUtils.concat(
                new byte[] { (byte)this.cardDataLength },
                ValueUtils.padTo(this.cardData, this.fixedLength),
                extractSignature()
            );
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // joins the 20 bytes ending 4 past the offset in byte 3 with the last 20 bytes
    public final byte[] extractSignature() {
        byte[] decodedSignature = Base64.decode(this.signature, Base64.DEFAULT);

        // Shorter signatures give an empty array, so the output then ends right after the padded
        // card data. With byte 3 = 32, the result is bytes 16 to 35 followed by the last 20 bytes.
        if(decodedSignature.length >= 46) {

            byte firstLen = decodedSignature[3];
            byte[] part1 = Arrays.copyOfRange(decodedSignature, firstLen - 16, firstLen + 4);
            byte[] part2 = Arrays.copyOfRange(decodedSignature, decodedSignature.length - 20, decodedSignature.length);

            return ByteUtils.concat(part1, part2);
        }
        return new byte[]{};
    }
}
