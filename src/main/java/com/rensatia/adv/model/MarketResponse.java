/*
 * Gson model pairing a list of MarketModel entries from the JSON key "markets" with a ShowDropDown
 * flag kept as raw text and converted to a boolean on read.
 */
package com.rensatia.adv.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MarketResponse {

    @SerializedName("ShowDropDown")
    public String showDropDown;
    /**
     * Starts as an empty list, so getMarketModels returns a non-null list unless JSON or
     * setMarketModels stores null.
     */
    @SerializedName("markets")
    public List<MarketModel> marketModels = new ArrayList<>();

    /**
     * @return the marketModels
     */
    public List<MarketModel> getMarketModels() {
        return marketModels;
    }

    /**
     * @param marketModels the marketModels to set
     */
    public void setMarketModels(List<MarketModel> marketModels) {
        this.marketModels = marketModels;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case; null, "1" or "yes" all
     * give false.
     */
    public boolean getShowDropDown(){

        return Boolean.parseBoolean(showDropDown);
    }

    public void setShowDropDown(String showDropDown) {
        this.showDropDown = showDropDown;
    }


}
