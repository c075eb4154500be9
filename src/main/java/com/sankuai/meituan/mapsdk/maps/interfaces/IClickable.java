package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * A map element that takes clicks; one whose listener declined a click is made unclickable until
 * the map restores it.
 */
public interface IClickable {
    void setClickable(boolean clickable);
}
