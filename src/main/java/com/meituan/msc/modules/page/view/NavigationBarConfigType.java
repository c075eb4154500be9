/*
 * Gives Gson the full NavigationBarConfig type for parsing navigation bar JSON.
 */
package com.meituan.msc.modules.page.view;

import com.google.gson.reflect.TypeToken;

class NavigationBarConfigType extends TypeToken<DeepCustomNavigationBar.NavigationBarConfig> {

}
