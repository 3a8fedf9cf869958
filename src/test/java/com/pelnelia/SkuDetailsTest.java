/*
 * Checks that a SkuDetails built from an item type and its JSON reads the product id out of the
 * JSON, and that its text form is "SkuDetails:" followed by the raw JSON.
 */
package com.pelnelia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkuDetailsTest {

    @Test
    public void j28_parsesTheSkuJson() throws Exception {
        String json = "{\"productId\":\"unlock_logos\",\"type\":\"inapp\",\"price\":\"$1.99\"}";

        SkuDetails details = new SkuDetails("inapp", json);

        assertEquals("unlock_logos", details.getProductId());
        assertEquals("SkuDetails:" + json, details.toString());
    }
}
