/*
 * Holds one in-app product's details, parsed from a JSON string and stored with the item type
 * passed in. optString yields "" for missing keys, so only malformed JSON throws, from the
 * JSONObject constructor.
 */
package com.pelnelia;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	  
    String sku;
    String productId;
    String type;
    String price;
    String title;
    String description;
    String json;
   
    public SkuDetails(String skuType, String jsonSkuDetails) throws JSONException {
    	
        sku = skuType;
        json = jsonSkuDetails;
        JSONObject jsonObject = new JSONObject(json);

        productId = jsonObject.optString("productId");
        type = jsonObject.optString("type");        
        price = jsonObject.optString("price");
        title = jsonObject.optString("title");
        description = jsonObject.optString("description");        
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        // Returns the raw JSON, not the parsed fields.
        return "SkuDetails:" + json;
    }
}
