package com.meituan.msc.mmpviews.perflist.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.mmpviews.list.ListRecyclerView;
import com.meituan.msc.mmpviews.list.MSCLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The performance list: a recycled vertical list whose items are the cell views the page gives it,
 * in order. Only the cells near the viewport are attached.
 */
public class PerfListView extends ListRecyclerView {

    // the cells in page order; the adapter attaches the visible ones
    public final List<View> cells = new ArrayList<>();

    public PerfListView(Context context) {
        super(context);
        setLayoutManager(new MSCLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        setItemAnimator(null);
        setAdapter(new CellAdapter());
        // a touch on a scroller of the list's direction inside a cell is left to that scroller
        addOnItemTouchListener(new NestedScrollInterceptor());
    }

    public void addCell(View cell, int index) {
        index = Math.min(index, cells.size());
        cells.add(index, cell);
        getAdapter().notifyItemInserted(index);
    }

    public void removeCellAt(int index) {
        cells.remove(index);
        getAdapter().notifyItemRemoved(index);
    }

    private View findCell(int id) {
        for (View cell : cells) {
            if (cell.getId() == id) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Each cell is its own holder: a cell's view type is its id, so a recycled holder only ever
     * comes back for the same cell.
     */
    private final class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return cells.get(position).getId();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cell = findCell(viewType);
            if (cell.getParent() instanceof ViewGroup) {
                ((ViewGroup) cell.getParent()).removeView(cell);
            }
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // a cell measures itself to the size the page gave it
            if (!(holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }
}
