/*
 * Groups the items of a custom list by the grid node they sit in, keeping per section its column
 * count, items per column, gaps and background. The controller calls getOrCreate and addItem once
 * per grid item during a rebuild, in item order, and the section list is then read back through
 * forEachView.
 */
package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.common.support.java.util.function.Consumer;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollGridShadowNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The grid sections of a custom list: per section its items by column, gaps and background, as
 * GridItemDecoration draws section backgrounds from them.
 */
public class GridViewsInfo {
    /** grid node tag → section */
    public final Map<Integer, SectionInfo> sections = new LinkedHashMap<>();

    /**
     * The column count and background passed on the first call for a grid tag are kept; later
     * calls return the existing section unchanged.
     */
    public SectionInfo getOrCreate(int gridTag, int columnCount, MSCScrollGridShadowNode.BackgroundState background) {
        SectionInfo section = sections.get(gridTag);
        if (section == null) {
            section = new SectionInfo(columnCount, background);
            sections.put(gridTag, section);
        }
        return section;
    }

    /**
     * Visits sections in the order their grids were first met, since the map is a LinkedHashMap.
     */
    public void forEachView(Consumer<SectionInfo> consumer) {
        for (SectionInfo section : sections.values()) {
            consumer.accept(section);
        }
    }

    /**
     * One section holds all its items in order and also splits them across the column lists.
     */
    public static class SectionInfo {
        public final int columnCount;
        public final List<ColumnInfo> columns = new ArrayList<>();
        public final List<MSCCustomScrollController.CustomItem> items = new ArrayList<>();
        public final MSCScrollGridShadowNode.BackgroundState background;
        public int mainAxisGap;
        public int crossAxisGap;

        public SectionInfo(int columnCount, MSCScrollGridShadowNode.BackgroundState background) {
            // A column count of 0 or less becomes 1, so there is always at least one column list.
            this.columnCount = Math.max(1, columnCount);
            this.background = background;
            for (int i = 0; i < this.columnCount; i++) {
                columns.add(new ColumnInfo());
            }
        }

        /** items go to the column the controller placed them in */
        public void addItem(MSCCustomScrollController.CustomItem item) {
            items.add(item);
            // A slot past the last column is clamped to it, e.g. columnSlot 3 in a 2-column
            // section goes to column 1.
            columns.get(Math.min(item.columnSlot, columnCount - 1)).items.add(item);
        }

        public MSCCustomScrollController.CustomItem getFirstItem() {
            return items.isEmpty() ? null : items.get(0);
        }

        public MSCCustomScrollController.CustomItem getLastItem() {
            return items.isEmpty() ? null : items.get(items.size() - 1);
        }

        public void setMainAxisGap(int mainAxisGap) {
            this.mainAxisGap = mainAxisGap;
        }

        public void setCrossAxisGap(int crossAxisGap) {
            this.crossAxisGap = crossAxisGap;
        }
    }

    public static class ColumnInfo {
        public final List<MSCCustomScrollController.CustomItem> items = new ArrayList<>();

        /**
         * Linear search by the item's index; returns null when the column holds no item with that
         * index.
         */
        public MSCCustomScrollController.CustomItem findItem(int index) {
            for (MSCCustomScrollController.CustomItem item : items) {
                if (item.index == index) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Sums item heights only; gaps between items are not included, so three items of 100, 80
         * and 60 give 240.
         */
        public int getTotalHeight() {
            int total = 0;
            for (MSCCustomScrollController.CustomItem item : items) {
                total += item.height;
            }
            return total;
        }
    }
}
