/*
 * Holds card fields read as strings from a parsed JSON map and turns them into byte blocks for a
 * card record. The constructor copies the map values. getCardData joins the padded access-group
 * block with start and end seconds, while getTypeAndCountBytes and getPinBytes build separate
 * pieces. Each conversion logs parse failures and substitutes zeros or an empty array instead of
 * throwing.
 */
package app.packet;

import android.util.Base64;

import com.google.gson.internal.LinkedTreeMap;
import com.belrevo.android.libsupremaac.utils.ByteUtils;
import com.belrevo.android.libsupremaac.utils.ValueUtils;
import com.belrevo.android.libsupremaac.utils.Logger;

public class CardData2 {

  public static final String TAG = "CardData2";

  public String endTime;
  public String startTime;
  public String authMode;
  public String issueCount;
  public String authModeEx;
  public String cardType;
  public String pin;
  public String accessGroupId;
  public String useAlphanumericId;

  /**
   * Some map keys differ from the field names: cardAuthMode fills authMode, and useAlphanumericID
   * fills useAlphanumericId.
   */
  public CardData2(LinkedTreeMap map) {
    pin = ValueUtils.toStringValue(map.get("pin"));
    authModeEx = ValueUtils.toStringValue(map.get("cardAuthModeEx"));
    startTime = ValueUtils.toStringValue(map.get("startTime"));
    endTime = ValueUtils.toStringValue(map.get("endTime"));
    authMode = ValueUtils.toStringValue(map.get("cardAuthMode"));
    issueCount = ValueUtils.toStringValue(map.get("issueCount"));
    cardType = ValueUtils.toStringValue(map.get("cardType"));
    accessGroupId = ValueUtils.toStringValue(map.get("accessGroupId"));
    useAlphanumericId = ValueUtils.toStringValue(map.get("useAlphanumericID"));
  }

  /**
   * Appends shortToBytes of each comma-separated id. An id that fails to parse is logged and
   * skipped, so "3,x,5" yields only the bytes of 3 and 5. A null accessGroupId makes split throw,
   * and the outer catch leaves the list empty.
   */
  public final byte[] getAccessGroupBytes() {
    byte[] accessGroup = new byte[0];

    try {
      for (String id : accessGroupId.split(",")) {
        try {
          accessGroup = ByteUtils.concat(accessGroup, ByteUtils.shortToBytes(Integer.parseInt(id)));
        } catch (Exception e) {
          Logger.logInfo(TAG, "Failed to parse access group id" + e.getMessage());
        }
      }
    } catch (Exception e) {
      Logger.logInfo(TAG, "Failed to parse access group id" + e.getMessage());
    }

    // Access group block is zero-padded to 32 bytes
    int zeroToAppend = 32 - accessGroup.length;

    // Padding is added only when the list is shorter than 32 bytes, and a longer list is returned
    // uncut.
    if (zeroToAppend > 0) {
      accessGroup = ByteUtils.concat(accessGroup, new byte[zeroToAppend]);
    }

    return accessGroup;
  }

  /**
   * Byte.parseByte accepts only -128 to 127, so "200" or null leaves the byte at 0.
   */
  public byte[] getAuthModeBytes() {
    byte[] authModeBytes = {0};

    try {
      authModeBytes[0] = Byte.parseByte(authMode);
    } catch (Exception e) {
      Logger.logInfo(TAG, "Failed to parse auth mode data " + e.getMessage());
    }

    return authModeBytes;
  }

  public byte[] getAuthModeExBytes() {
    byte[] authModeExBytes = {0};

    try {
      authModeExBytes[0] = Byte.parseByte(authModeEx);
    } catch (Exception e) {
      Logger.logInfo(TAG, "Failed to parse auth mode ex data " + e.getMessage());
    }

    return authModeExBytes;
  }

  /**
   * The order is access-group block, start seconds, end seconds. Each part falls back to zeros on
   * its own, so the layout holds even with bad input.
   */
  public byte[] getCardData() {
    return ByteUtils.concat(getAccessGroupBytes(), getStartDateBytes(), getEndDateBytes());
  }

  // End time is given in milliseconds and stored in seconds
  public final byte[] getEndDateBytes() {
    // Dividing before the int cast truncates toward zero: "1500" gives 1. Values beyond the int
    // range are clamped to Integer.MAX_VALUE by the cast.
    try {
      return ByteUtils.intToBytes((int) Double.valueOf(
              Double.parseDouble(endTime) / 1000).doubleValue());
    } catch (Exception e) {
      Logger.logInfo(TAG, "Failed to parse end date " + e.getMessage());
    }

    return new byte[]{0, 0, 0, 0};
  }

  /**
   * The order is cardType byte, issueCount bytes, auth mode, extended auth mode, then the
   * alphanumeric flag. Each piece defaults to zeros independently.
   */
  public byte[] getTypeAndCountBytes() {
    byte[] sequenceBytes = {0};
    byte[] typeBytes = {0, 0};
    byte[] useAlphanumericBytes = {0};

    try {
      sequenceBytes[0] = Byte.parseByte(cardType);
    } catch (Exception e) {
      Logger.logInfo(TAG, "Failed to parse type data " + e.getMessage());
    }

    try {
      typeBytes = ByteUtils.shortToBytes(Integer.valueOf(issueCount));
    } catch (Exception e) {
      Logger.logInfo(TAG, "Failed to parse issue count data " + e.getMessage());
    }

    try {
      useAlphanumericBytes[0] = Byte.parseByte(useAlphanumericId);
    } catch (Exception e) {
      Logger.logInfo(TAG, "Failed to parse alphanumeric data " + e.getMessage());
    }

    return ByteUtils.concat(sequenceBytes, typeBytes, getAuthModeBytes(),
            getAuthModeExBytes(), useAlphanumericBytes);
  }

  /**
   * Text that fails to decode yields an empty array. hasPin checks only that the string is
   * non-empty, not that it decodes.
   */
  public byte[] getPinBytes() {
    byte[] pinBytes = new byte[0];

    try {
      pinBytes = Base64.decode(pin, Base64.DEFAULT);
    } catch (Exception e) {
      Logger.logInfo(TAG, "Failed to parse pin data " + e.getMessage());
    }

    return pinBytes;
  }

  public boolean hasPin() {
    return pin != null && !pin.isEmpty();
  }

  // Start time is given in milliseconds and stored in seconds
  public final byte[] getStartDateBytes() {
    try {
      return ByteUtils.intToBytes((int) Double.valueOf(
              Double.parseDouble(startTime) / 1000).doubleValue());
    } catch (Exception e) {
      Logger.logInfo(TAG, "Failed to parse start date" + e.getMessage());
    }

    return new byte[]{0, 0, 0, 0};
  }

  /**
   * Compares the raw string, so " 14" or "014" do not match.
   */
  public boolean isCardType14() {
    return "14".equals(cardType);
  }

}
