/*
 * Binds a list of AppBean share targets to RecyclerView rows, each inflated from one grid-item
 * layout, and fills in icon, label, an optional bubble label and click handling. The constructor
 * stores the context, list, extras map and wrapContent flag that getItemCount and onBindViewHolder
 * later read. When the last row binds and a callback is set, the panel's app list is passed to the
 * callback's reportShareStatistics. Before its normal body, each patchable method asks
 * PatchProxy.isSupport with its own number and, on true, hands the whole call to
 * PatchProxy.accessDispatch instead.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.MultiClickHandler;
import com.meituan.passport.dialogs.TargetDispatcher;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.common.util.ShareDisplayUtils;
import com.sankuai.android.share.common.util.ShareEnvUtils;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.kga.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.List;

public final class SharePanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared by every patchable method here and in ItemViewHolder; each passes it to
     * PatchProxy.isSupport along with a method-specific number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, when the class is first loaded.
        PaladinReporter.reportId(-9046535208138543714L);
    }

    public OnItemClickListener listener;
    public ListCallback callback;
    public List<AppBean> appList;
    public HashMap<String, String> extras;
    /**
     * When false and ShareEnvUtils.isGridStyle() is false, each bound row's root width is forced
     * to WRAP_CONTENT; disableWrapContent only ever switches it off.
     */
    public boolean wrapContent;
    public Context context;

    /**
     * Declares nothing, yet onBindViewHolder casts the stored callback to TargetDispatcher, so
     * whatever is passed to setCallback must be one.
     */
    public interface ListCallback {

    }


    public interface OnItemClickListener {
        void onItemClick(AppBean bean);
    }

    public SharePanelAdapter(final Context context,
                             final List<AppBean> list,
                             final HashMap<String, String> extras,
                             final boolean wrapContent) {
        super();
        Object[] objArr = new Object[4];
        objArr[0] = context;
        objArr[1] = list;
        objArr[2] = extras;
        // The boolean goes into the argument array as Byte 1 or 0.
        objArr[3] = wrapContent ? Byte.valueOf((byte) 1) : Byte.valueOf((byte) 0);
        ChangeQuickRedirect changeQuickRedirect = SharePanelAdapter.changeQuickRedirect;
        // On a dispatched call the body below is skipped, so all four fields stay null or false.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7072028)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7072028);
            return;
        }
        this.context = context;
        this.appList = list;
        this.extras = extras;
        this.wrapContent = wrapContent;
    }

    public final List<AppBean> getAppList() {
        return this.appList;
    }

    public final void disableWrapContent() {
        wrapContent = false;
    }

    public final void setCallback(ListCallback callback) {
        this.callback = callback;
    }

    public final void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SharePanelAdapter.changeQuickRedirect;
        // A null list counts as empty, so a null appList shows no rows rather than throwing.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8887921) ?
                ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8887921)).intValue() :
                this.appList == null ? 0 : this.appList.size();
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        Object[] objArr = {viewGroup, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        RecyclerView.ViewHolder viewHolder = PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15405120) ?
                (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15405120) :
                new ItemViewHolder(LayoutInflater.from(this.context).inflate(PaladinReporter.reportValue(R.layout.share_griditem_base_share), viewGroup, false));
        return viewHolder;
    }


    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView bubbleView;
        public ImageView icon;
        public TextView nameView;

        public ItemViewHolder(final View view) {
            super(view);
            Object[] objArr = {SharePanelAdapter.this, view};
            ChangeQuickRedirect changeQuickRedirect = SharePanelAdapter.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12858430)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12858430);
                return;
            }
            // Child views are looked up once per holder and reused on every later bind.
            icon = (ImageView) view.findViewById(R.id.share_image);
            nameView = (TextView) view.findViewById(R.id.share_name);
            bubbleView = (TextView) view.findViewById(R.id.share_shareBubbleTextView);
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        Object[] objArr = {viewHolder, Integer.valueOf(position)};
        ChangeQuickRedirect changeQuickRedirect = SharePanelAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16187546)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16187546);
        } else if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
            Object[] objArr2 = {Integer.valueOf(position)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // An out-of-range position gives a null bean, which skips all content below but still
            // reaches the touch listener at the end.
            final AppBean bean = PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 5798887) ?
                    (AppBean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 5798887) :
                    (position < 0 || position >= getItemCount()) ? null : this.appList.get(position);
            if (bean != null) {
                // A remote icon is loaded only for channel 0x40000 with a non-empty URL; the same
                // default drawable serves as placeholder and error image.
                if (bean.getChannel() == 0x40000 && !TextUtils.isEmpty(bean.getIconUrl())) {
                    RequestCreator request = Picasso.with(itemHolder.icon.getContext()).load(bean.getIconUrl());
                    request.centerCrop();
                    request.placeholder(PaladinReporter.reportValue(R.drawable.share_ic_base_share_default));
                    request.error(PaladinReporter.reportValue(R.drawable.share_ic_base_share_default));
                    request.into(itemHolder.icon);
                } else {
                    // A drawable on the bean takes precedence over its resource id.
                    if (bean.getIconDrawable() != null) {
                        itemHolder.icon.setImageDrawable(bean.getIconDrawable());
                    } else {
                        itemHolder.icon.setImageResource(bean.getIconRes());
                    }
                }
                // The display name replaces the plain name only under the same channel test as the
                // remote icon.
                if (bean.getChannel() == 0x40000 && !TextUtils.isEmpty(bean.getDisplayName())) {
                    itemHolder.nameView.setText(bean.getDisplayName());
                } else {
                    itemHolder.nameView.setText(bean.getName());
                }
                //item宽度不按父控件均分，改为包裹内容
                if (!ShareEnvUtils.isGridStyle() && !wrapContent) {
                    itemHolder.itemView.findViewById(R.id.share_item_root).getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                // Non-empty extras pick the bubble path; if the context is then not a
                // ShareActivity, the row gets no click listener and no statistics report, only the
                // touch listener.
                if (extras != null && extras.size() > 0) {
                    if (context instanceof ShareActivity) {
                        final String bubbleText = ((ShareActivity) context).getBubbleText(bean.getChannel());
                        itemHolder.bubbleView.setText(bubbleText);
                        // The bubble's text width is not known until layout, so sizing, click
                        // wiring and reporting wait for the global layout callback.
                        itemHolder.bubbleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public final void onGlobalLayout() {
                                int width = itemHolder.bubbleView.getLayout().getWidth();
                                //气泡文字宽度不超过32dp时才显示
                                if (width > 0 && width <= ShareDisplayUtils.dp2px(context, 32.0F)) {
                                    // The bubble text is stored on the bean only when it fits, for
                                    // example a 50 px width against a 64 px limit.
                                    getAppList().get(position).bubbleText = bubbleText;
                                }
                                // The click listener is attached inside the callback, so a
                                // bubble-path row stays unclickable until its first layout.
                                itemHolder.itemView.setOnClickListener(new ShareItemClickListener(SharePanelAdapter.this, position));
                                // Runs when the last row's layout callback fires; the list
                                // reported here comes from the ShareActivity's appList field, not
                                // the adapter's.
                                if (position == SharePanelAdapter.this.getAppList().size() - 1 && SharePanelAdapter.this.callback != null) {
                                    List<AppBean> panelApps = ((ShareActivity) SharePanelAdapter.this.context).appList;
                                    ((TargetDispatcher) SharePanelAdapter.this.callback).reportShareStatistics(panelApps);
                                    ShareLogger.log("分享面板MV-有气泡分支-修复方式上报MV");
                                }
                                // Zero width or over the limit hides the bubble but keeps its
                                // space with INVISIBLE.
                                if (width <= 0 || width > ShareDisplayUtils.dp2px(context, 32.0F)) {
                                    itemHolder.bubbleView.setVisibility(View.INVISIBLE);
                                    itemHolder.bubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                } else {
                                    itemHolder.bubbleView.setVisibility(View.VISIBLE);
                                    // With a left margin of 0, dp2px returning 30 for 15 dp and a
                                    // 40 px bubble, the margin becomes 0 + 30 - 20 = 10, centring
                                    // the bubble on that 15 dp point.
                                    int lengthHalf = itemHolder.bubbleView.getWidth();
                                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) itemHolder.bubbleView.getLayoutParams();
                                    int marginStart = layoutParams.leftMargin;
                                    layoutParams.leftMargin = marginStart + ShareDisplayUtils.dp2px(context, 15.0F) - lengthHalf / 2;
                                    itemHolder.bubbleView.setLayoutParams(layoutParams);
                                    // Removing the listener after one pass is needed, since each
                                    // further layout would shift the margin again by the same
                                    // amount.
                                    itemHolder.bubbleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
                    }
                } else {
                    // Rows without extras are clickable at once through MultiClickHandler, which
                    // is given the adapter, the bean and 2.
                    itemHolder.itemView.setOnClickListener(new MultiClickHandler(this, bean, 2));
                    if (position == this.appList.size() - 1 && this.callback != null) {
                        List<AppBean> list = this.appList;
                        // With a ShareActivity context, its getPanelAppList() result is reported
                        // instead of the adapter's own list.
                        if (this.context instanceof ShareActivity) {
                            list = ((ShareActivity) this.context).getPanelAppList();
                            ((TargetDispatcher) this.callback).reportShareStatistics(list);
                            ShareLogger.log("分享面板MV-无气泡分支-修复方式上报MV");
                        } else {
                            ((TargetDispatcher) this.callback).reportShareStatistics(list);
                            ShareLogger.log("分享面板MV-无气泡分支-旧方式上报MV");
                        }
                    }
                }
            }
            // Set on every ItemViewHolder, even when the bean was null.
            viewHolder.itemView.setOnTouchListener(new ShareItemTouchListener(viewHolder));
        }
    }

}
