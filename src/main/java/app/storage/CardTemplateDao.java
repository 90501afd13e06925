/*
 * Declares card-template storage: delete one template pair, fetch one by card id.
 */
package app.storage;

import app.entity.NameValuePair;

public interface CardTemplateDao {
    void deleteTemplate(NameValuePair template);

    NameValuePair getTemplateByCardId(String cardId);
}
