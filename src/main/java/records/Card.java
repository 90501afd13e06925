package records;

/**
 * Links a card to an access level.
 */
public class Card {
    public String accessLevelId;
    public String cardId;
    public long lastModifiedAt;

    public Card(String accessLevelId, String cardId, long lastModifiedAt) {
        this.accessLevelId = accessLevelId;
        this.cardId = cardId;
        this.lastModifiedAt = lastModifiedAt;
    }
}
