/*
 * Plain data holder for a mini-program share card; MTShareParam carries it in shareTemplateConfig,
 * and its shareTemplate number picks which group of fields applies.
 */
package com.meituan.msi.addapter.share;

/**
 * Fields of a mini-program card template, by template (poi, deal, hotel, movie).
 */
public class MTShareTemplateConfig {
    /**
     * Fields up to poiPerPrice serve the poi card, and the later groups carry deal, hotel and
     * movie prefixes; every value, prices and scores included, is kept as text.
     */
    public String address;
    public String landmarkName;
    public String poiPhone;
    public String poiCategory;
    public String poiStar;
    public String poiPerPrice;
    public String dealPoiName;
    public String dealGroupName;
    public String dealGroupPrice;
    public String dealMarketPrice;
    public String hotelScore;
    public String hotelArea;
    public String hotelScoreDesc;
    public String hotelLevel;
    public String movieCinemaName;
    public String movieName;
    public String movieFilmType;
    public String movieDuration;
    public String moviePlayer;
    public String movieLanguageType;
    public String movieShowDate;
    public String movieScoreOrHeat;
}
