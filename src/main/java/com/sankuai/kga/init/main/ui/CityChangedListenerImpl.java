/*
 * City-change listener with no members; StatisticInitTask registers one on the city controller
 * when a controller exists.
 */
package com.sankuai.kga.init.main.ui;

import com.sankuai.kga.util.CityService;

public final class CityChangedListenerImpl implements CityService.CityChangedListener {
}
