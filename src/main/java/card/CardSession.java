/*
 * Holds one card session's fields, most starting as empty strings, and works out whether the card
 * counts as activated. isCardActivated first checks SupremaPreferences for saved card data; if
 * there is some, it fills the fields through refreshCardData when expiryTime is still null and
 * treats expiryTime as epoch milliseconds compared with the current time; otherwise it takes
 * SecureStore.hasEntries as the answer. refreshCardData copies preference values into the fields
 * and then sets cardStatus with that same expiry test.
 */
package card;

import mitavik.SecureStore;

import com.belrevo.android.libsupremaac.SupremaPreferences;
import com.belrevo.android.libsupremaac.SupremaAc;
import com.belrevo.android.libsupremaac.utils.Logger;

import java.util.ArrayList;

public class CardSession {
    /**
     * authLevel starts at AUTH_LEVEL_0; the other two constants are not read anywhere in this
     * class.
     */
    public static final Integer AUTH_LEVEL_0 = Integer.valueOf(0);
    public static final Integer AUTH_LEVEL_1 = Integer.valueOf(1);
    public static final Integer AUTH_LEVEL_2 = Integer.valueOf(2);
    public Integer authLevel;
    public String authToken;
    public String cardHolderName;
    public String cardId;
    public String cardIssuer;
    public String cardLabel;
    public String cardNumber;
    public String cardRegion;

    public String cardStatus;
    public String cardType;
    public String cardVersion;
    public String deepLinkToken;
    public String email;
    public String expiryTime;
    /**
     * Tag passed to every Logger call made here.
     */
    public final String logTag;
    /**
     * Epoch milliseconds read by isRecentlyUpdated; it starts at 0, so a new session never counts
     * as recently updated.
     */
    public long lastUpdateTime;

    public String siteId;
    public String siteName;
    public ArrayList templates;
    public Boolean valid;

    public String getAuthToken() {
        return this.authToken;
    }

    public String getCardLabel() {
        return this.cardLabel;
    }



    public String getExpiryTime() {
        return this.expiryTime;
    }



    public String getCardRegion() {
        return this.cardRegion;
    }



    public String getCardType() {
        return this.cardType;
    }



    public String getCardIssuer() {
        return this.cardIssuer;
    }



    public String getCardHolderName() {
        return this.cardHolderName;
    }



    public String getEmail() {
        return this.email;
    }

    public CardSession() {
        this.logTag = "d";
        this.authLevel = AUTH_LEVEL_0;
        this.authToken = "";
        this.valid = Boolean.valueOf(true);
        this.cardNumber = "";
        this.email = "";
        this.cardId = "";
        this.deepLinkToken = "";
        this.siteId = "";
        this.siteName = "";
        this.cardHolderName = "";
        this.cardLabel = "";
        this.cardType = "";
        this.cardStatus = "";
        // Unlike the other strings these start as null, and a null expiryTime is what makes
        // isCardActivated call refreshCardData.
        this.cardIssuer = null;
        this.expiryTime = null;
        this.cardRegion = "";
        this.cardVersion = "";
        this.lastUpdateTime = 0L;
        this.templates = new ArrayList(10);
    }

    public boolean isRecentlyUpdated() {
        // The window is 3,000,000 ms, which is 50 minutes: an update 40 minutes ago gives
        // 2,400,000 and true, while the initial 0 gives a huge difference and false.
        return System.currentTimeMillis() - this.lastUpdateTime < 3000000;
    }

    public boolean isCardActivated() {
        if (SupremaPreferences.getInstance().loadCardData(false) != null) {
                if (this.expiryTime == null) {
                    refreshCardData();
                }
                // A null, empty or past expiry gives false, for example one 1000 ms before now; a
                // non-numeric string makes Long.parseLong throw NumberFormatException out of this
                // method.
                if (this.expiryTime == null || "".equals(this.expiryTime) || Long.parseLong(this.expiryTime) < System.currentTimeMillis()) {
                    return false;
                }
                Logger.logError(this.logTag, "card activated");
                return true;
        } else {
            // Without saved card data the answer rests only on whether SecureStore holds entries;
            // the fields here are not read.
            return SecureStore.getInstance().hasEntries();
        }
    }

    /**
     * Does nothing when SupremaAc or SupremaPreferences has no instance. If one getter in the try
     * throws, fields assigned before it keep their new values and the later ones keep their old
     * values.
     */
    public void refreshCardData() {
        if (SupremaAc.getInstance() != null) {
            SupremaPreferences acPreferences = SupremaPreferences.getInstance();
            if (acPreferences != null) {
                try {
                    this.cardType = acPreferences.getCardSiteName();
                    this.cardStatus = acPreferences.getCardStatus();
                    this.cardIssuer = acPreferences.getCardStartExpiredDate();
                    this.expiryTime = acPreferences.getCardEndExpiredDate();
                    this.cardRegion = acPreferences.getCardFormattedIdType();
                    this.cardVersion = acPreferences.getCardFormattedRegisteredDate();
                } catch (Exception e) {
                    Logger.logInfo(this.logTag, "required Card data is empty: " + e.getMessage());
                } finally {
                    // Runs in finally, so these two fields are copied even when an earlier getter
                    // threw.
                    this.cardHolderName = acPreferences.getCardUserName();
                    this.cardLabel = acPreferences.getCardUserDepartment();
                }

                    // This test overwrites the cardStatus copied from preferences above; a
                    // non-numeric expiryTime throws NumberFormatException here, outside the try.
                    if (this.expiryTime == null || "".equals(this.expiryTime) || Long.parseLong(this.expiryTime) < System.currentTimeMillis()) {
                        this.cardStatus = "EXPIRED";
                    } else {
                        this.cardStatus = "ACTIVATED";
                    }
            }
        }
    }

    @Override
    public String toString() {
        // Each field after the first starts a new line that begins with a comma.
        return "\n" + "email : " + this.email + "\n" + ", auth_token : " + this.authToken + "\n" + ", auth_level : " + this.authLevel + "\n" + ", card_id : " + this.cardId + "\n" + ", site_id : " + this.siteId + "\n" + ", deep_link_token : " + this.deepLinkToken;
    }
}
