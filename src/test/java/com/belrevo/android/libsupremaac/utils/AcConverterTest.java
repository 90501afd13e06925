package com.belrevo.android.libsupremaac.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card list is stored as JSON through AcConverter: it must come back as it went, and bad text gives null. */
@RunWith(RobolectricTestRunner.class)
public class AcConverterTest {
    @Test
    public void cardListRoundTripsAndMalformedJsonGivesNull() {
        HashMap<String, Object> card = new HashMap<>();
        card.put("cardId", "1001");
        card.put("cardType", 2.0);
        AcConverter converter = AcConverter.getInstance();

        HashMap[] back = converter.fromJsonArray(converter.toJsonArray(new HashMap[]{card}));

        assertEquals(1, back.length);
        assertEquals("1001", back[0].get("cardId"));
        assertEquals(2.0, back[0].get("cardType"));
        assertNull(converter.fromJsonArray("[{\"cardId\":"));
        assertNull(converter.fromJson(null));
    }
}
