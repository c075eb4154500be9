/*
 * Builds the Android view shown as an info window for a positioned object and wraps it in a
 * wrap-content FrameLayout. The constructor takes the map view from the InfoWindowManager's map
 * context and creates that parent frame. refreshContent picks the content in order: the adapter's
 * full window view, then the adapter's contents wrapped in a box layout, then a built-in
 * title/snippet layout. It then fills in the text for the built-in layout, measures the chosen
 * view and places it in the parent. The parent's touch and click listeners share touchX/touchY
 * with this object, so a tap's down position can be reported with the click.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;
import com.sankuai.meituan.mapsdk.core.interfaces.PositionedObject;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.Marker;

import java.lang.ref.WeakReference;

public abstract class InfoWindowBase implements InfoWindow {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held weakly so this window does not by itself keep the map view alive; its context is used
     * for inflation, and it is the group the parent frame is detached from.
     */
    public WeakReference<ViewGroup> container;
    public View infoWindowView;
    public PositionedObject marker;
    public InfoWindowManager mapViewHolder;
    public FrameLayout parent;
    public boolean shown;
    /**
     * Set false as soon as an adapter exists and true only when the built-in layout is inflated;
     * it decides whether the title and snippet are filled in and whether the parent is detached.
     */
    public boolean useDefaultContent;
    /**
     * Last ACTION_DOWN position inside the parent, written by InfoWindowTouchListener and read,
     * then reset to 0, by InfoWindowClickHandler.
     */
    public int touchX;
    public int touchY;

    public InfoWindowBase(PositionedObject positionedObject, InfoWindowManager infoWindowManager) {
        Object[] objArr = {positionedObject, infoWindowManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, accessDispatch handles the call and
        // none of the setup below runs; the same guard pattern recurs throughout these classes.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8720731)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8720731);
            return;
        }
        this.marker = positionedObject;
        this.mapViewHolder = infoWindowManager;
        this.container = new WeakReference<>(infoWindowManager.getMapContext().getMapView());
        // The parent is built from the map view's context, so container.get() must be non-null
        // when this constructor runs.
        this.parent = new FrameLayout(this.container.get().getContext());
        this.parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void refreshContent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9143975)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9143975);
            return;
        }
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 14941680)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 14941680);
        } else {
            MTMap.InfoWindowAdapter infoWindowAdapter = this.mapViewHolder.getInfoWindowAdapter();
            if (infoWindowAdapter != null) {
                this.useDefaultContent = false;
                // A full window view from the adapter wins; only when it returns null are the
                // contents requested and wrapped in the box layout.
                View infoWindow = infoWindowAdapter.getInfoWindow(new Marker(this.marker));
                if (infoWindow == null) {
                    View infoContents = infoWindowAdapter.getInfoContents(new Marker(this.marker));
                    if (!(infoContents == null || this.container.get().getContext() == null)) {
                        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this.container.get().getContext())
                                .inflate(com.meituan.android.paladin.PaladinReporter.reportValue(R.layout.mtmapsdk_info_window_box), null);
                        infoWindow = viewGroup;
                        // A view can have only one parent, and addView throws if infoContents is
                        // still attached elsewhere, such as when the adapter hands back the same
                        // view on a later refresh.
                        if (infoContents.getParent() != null) {
                            ((ViewGroup) infoContents.getParent()).removeView(infoContents);
                        }
                        viewGroup.addView(infoContents);
                    }
                }
                // Before the current view is replaced, it is detached from parent and parent is
                // detached from the map view, so no stale parent link remains.
                if (!(this.infoWindowView == null || this.parent == null || this.container.get() == null)) {
                    this.parent.removeView(this.infoWindowView);
                    this.container.get().removeView(this.parent);
                }
                this.infoWindowView = infoWindow;
            }
            // Reached when the adapter produced nothing, or when there is no adapter and no
            // earlier view; with no adapter, a view from an earlier refresh is kept and nothing is
            // re-inflated.
            if (this.infoWindowView == null) {
                Object[] objArr3 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 13754546)) {
                    this.infoWindowView = (View) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 13754546);
                } else {
                    View view = null;
                    if (!(this.container.get() == null || this.parent == null)) {
                        this.useDefaultContent = true;
                        view = LayoutInflater.from(this.container.get().getContext())
                                .inflate(com.meituan.android.paladin.PaladinReporter.reportValue(R.layout.mtmapsdk_infowindow_content), this.parent, false);
                    }
                    this.infoWindowView = view;
                }
            }
            // With the built-in layout the parent is kept out of the map view; MarkerInfoWindow
            // uses it only as the source of a bitmap.
            if (this.useDefaultContent) {
                this.container.get().removeView(this.parent);
            }
            // Handlers are attached only while the manager has a click listener; the touch
            // listener records the down point that the click handler then reports.
            if (!(this.parent == null || this.mapViewHolder.getInfoWindowClickListener() == null)) {
                this.parent.setOnClickListener(new InfoWindowClickHandler(this));
                this.parent.setOnTouchListener(new InfoWindowTouchListener(this));
            }
        }
        Object[] objArr4 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect5 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect5, 9497823)) {
            PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect5, 9497823);
        } else if (this.useDefaultContent && this.infoWindowView != null) {
            TextView textView = (TextView) this.infoWindowView.findViewById(R.id.infowindow_title);
            TextView textView2 = (TextView) this.infoWindowView.findViewById(R.id.infowindow_description);
            String title = this.marker.getTitle();
            String snippet = this.marker.getSnippet();
            // If both texts are empty, the whole view is hidden; otherwise each TextView shows
            // only when its text is non-empty, so a title with an empty snippet shows one line and
            // hides the description.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(snippet)) {
                this.infoWindowView.setVisibility(View.GONE);
            } else {
                this.infoWindowView.setVisibility(View.VISIBLE);
                if (textView != null) {
                    if (TextUtils.isEmpty(title)) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setText(this.marker.getTitle());
                        textView.setVisibility(View.VISIBLE);
                    }
                }
                if (textView2 != null) {
                    if (TextUtils.isEmpty(snippet)) {
                        textView2.setVisibility(View.GONE);
                    } else {
                        textView2.setText(this.marker.getSnippet());
                        textView2.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if (this.parent != null && this.infoWindowView != null) {
            // Mode 0 is MeasureSpec.UNSPECIFIED, so the view measures to its natural size, and the
            // layout params below give it exactly that size inside the wrap-content parent.
            int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
            int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(0, 0);
            this.infoWindowView.measure(makeMeasureSpec, makeMeasureSpec2);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.infoWindowView.getMeasuredWidth(), this.infoWindowView.getMeasuredHeight());
            // The view is removed from any earlier parent first, because addView throws for a view
            // that already has one.
            if (this.infoWindowView.getParent() != null) {
                ((ViewGroup) this.infoWindowView.getParent()).removeView(this.infoWindowView);
            }
            this.parent.addView(this.infoWindowView, layoutParams);
        }
    }
}
