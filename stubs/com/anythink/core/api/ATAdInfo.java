// Stand-in for the AnyThink ad SDK (com.anythink), which no registry serves: there is never an ad, so no reward is ever granted.
package com.anythink.core.api;

/** Details of a shown ad; none is ever shown here. */
public class ATAdInfo {

    private String adsourceId = "";
    private int adsourceIndex;
    private Double publisherRevenue = 0.0;

    public String getAdsourceId() {
        return adsourceId;
    }

    public int getAdsourceIndex() {
        return adsourceIndex;
    }

    public Double getPublisherRevenue() {
        return publisherRevenue;
    }
}
