/*
 * Holds a token's value, type and expiry; tokenId is not a constructor parameter.
 */
package records;

public class TokenRecord {

    /**
     * Stays 0 until assigned through the public field.
     */
    public long tokenId;
    public String tokenValue;
    public String tokenType;
    public long expiry;

    public TokenRecord(String tokenValue, String tokenType, long expiry) {
        this.tokenValue = tokenValue;
        this.tokenType = tokenType;
        this.expiry = expiry;
    }

    public String getTokenValue(){
        return this.tokenValue;
    }

    public String getTokenType(){
        return this.tokenType;
    }

    public long getTokenId(){
        return this.tokenId;
    }

    public long getExpiry(){
        return this.expiry;
    }
}
