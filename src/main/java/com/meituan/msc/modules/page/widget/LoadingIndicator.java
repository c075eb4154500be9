package com.meituan.msc.modules.page.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Image view that shows a SpinnerDrawable and starts or stops it as its visibility changes.
 */
public class LoadingIndicator extends AppCompatImageView {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinReporter.reportId(2834015663710055761L);
  }

  /**
   * True between spinner.start() and spinner.stop(), so repeated visibility callbacks never start
   * or stop the spinner twice.
   */
  public boolean spinning;
  /**
   * True while this view is GONE only because an ancestor was hidden, so an ancestor shown again
   * brings it back; a view its owner hid stays hidden.
   */
  public boolean hiddenWithAncestor;
  public SpinnerDrawable spinner;

  public LoadingIndicator(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    Object[] objArr = {context, attrs};
    ChangeQuickRedirect changeQuickRedirect = LoadingIndicator.changeQuickRedirect;

    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3574430)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3574430);
      return;
    }

    Object[] initArgs = {context};
    ChangeQuickRedirect initRedirect = LoadingIndicator.changeQuickRedirect;

    // The drawable is created only when no patch takes this step.
    if (PatchProxy.isSupport(initArgs, this, initRedirect, 5883385)) {
      PatchProxy.accessDispatch(initArgs, this, initRedirect, 5883385);
    } else {
      spinner = new SpinnerDrawable();
      setImageDrawable(spinner);
    }
  }

  /**
   * Fires for this view and for its ancestors (v); an ancestor's VISIBLE restarts the spinner only
   * when this view was hidden along with that ancestor, not when its owner hid it.
   */
  @Override
  public final void onVisibilityChanged(@NonNull View v, int visibility) {
    Object[] objArr = {v, visibility};
    ChangeQuickRedirect changeQuickRedirect = LoadingIndicator.changeQuickRedirect;

    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7437162)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7437162);
      return;
    }

    // Only VISIBLE starts the spinner, unless the owner hid this view; INVISIBLE and GONE both
    // stop it and force this view to GONE.
    if (visibility == View.VISIBLE) {
      // start spinning
      Object[] startArgs = {};
      ChangeQuickRedirect startRedirect = LoadingIndicator.changeQuickRedirect;

      if (PatchProxy.isSupport(startArgs, this, startRedirect, 13784633)) {
        PatchProxy.accessDispatch(startArgs, this, startRedirect, 13784633);
      } else if (!spinning && (getVisibility() == VISIBLE || hiddenWithAncestor)) {
        hiddenWithAncestor = false;
        setVisibility(VISIBLE);
        spinner.start();
        spinning = true;
      }
    } else {
      // stop spinning
      Object[] stopArgs = {};
      ChangeQuickRedirect stopRedirect = LoadingIndicator.changeQuickRedirect;

      if (PatchProxy.isSupport(stopArgs, this, stopRedirect, 15860514)) {
        PatchProxy.accessDispatch(stopArgs, this, stopRedirect, 15860514);
      } else if (spinning) {
        // Cleared before setVisibility(GONE) so a callback raised by that call sees false and does
        // nothing.
        spinning = false;
        setVisibility(GONE);
        // Set after that call, whose own callback clears it.
        hiddenWithAncestor = v != this;
        spinner.stop();
      } else if (v == this) {
        // The owner hiding this view itself keeps it hidden when an ancestor is shown again.
        hiddenWithAncestor = false;
      }
    }
  }
}
