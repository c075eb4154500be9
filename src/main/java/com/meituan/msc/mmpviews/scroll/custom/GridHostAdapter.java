package com.meituan.msc.mmpviews.scroll.custom;

import android.view.View;

import com.meituan.msc.common.support.java.util.function.Consumer;
import com.meituan.msc.mmpviews.scroll.custom.manager.GridViewsInfo;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;

/**
 * What GridItemDecoration reads from its list: items, their layout, spans and the grid sections.
 */
public interface GridHostAdapter extends GridItemDecoration.GridHost {

    void forEachSection(Consumer<GridViewsInfo.SectionInfo> consumer);

    int getSpanPosition(View view);

    MSCCustomScrollController.CustomItem getItem(int position);

    MSCCustomScrollController.ItemLayout getItemLayout(int position);

    boolean isFullSpan(int position);
}
