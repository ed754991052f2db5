/*
 * Parses a billing SKU JSON string into its fields and keeps the raw text for toString. A missing
 * key becomes an empty string through optString, while malformed JSON makes the constructor throw
 * JSONException.
 */
package app.game;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model object for in-app billing SKU details
 *
 */
public final class SkuDetails {
  /**
   * For representation of the object
   */
  @Override
  public final String toString() {
    return "SkuDetails:" + this.json;
  }

  /**
   * Raw JSON exactly as given.
   */
  private String json;
  String productId;
  private String type;
  private String price;
  private String title;
  private String description;

  public SkuDetails(String jsonSkuDetails) throws JSONException {
    this.json = jsonSkuDetails;
    JSONObject o = new JSONObject(this.json);
    productId = o.optString("productId");
    type = o.optString("type");
    price = o.optString("price");
    title = o.optString("title");
    description = o.optString("description");
  }
}
