package com.sankuai.android.share.bean;

/**
 * The card of a WeChat mini-program share: the image and the fields its template shows (place,
 * deal, hotel or film, by the business).
 */
public class MiniProgramBaseBean {
    public String imageUrl;
    public String addressName;
    public String landMarkName;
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
    public String hotelDescription;
    public String hotelLevel;
    public String movieName;
    public String filmName;
    public String filmType;
    public String movieDuration;
    public String moviePlayer;
    public String movieLanguageType;
    public String moviePlayTime;
    public String movieScoreOrHeat;
}
