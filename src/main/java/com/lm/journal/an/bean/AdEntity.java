/*
 * Holds one ad source's id, index, price and publisher revenue, all as strings, set together by
 * the constructor.
 */
package com.lm.journal.an.bean;

public class AdEntity {
    public String adsourceId;
    public String adsourceIndex;
    public String adsourcePrice;
    public String publisherRevenue;

    public AdEntity(String adsourceId, String adsourceIndex, String adsourcePrice, String publisherRevenue) {
        this.adsourceId = adsourceId;
        this.adsourceIndex = adsourceIndex;
        this.adsourcePrice = adsourcePrice;
        this.publisherRevenue = publisherRevenue;
    }
}
