package com.sankuai.android.favorite.rx.config;

/**
 * The current city as the favorites module sees it.
 */
public interface CityConfig {
}
