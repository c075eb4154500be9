/*
 * Loads paged data through a PageIterator on top of DataLoader and tracks location updates. The
 * first loadData call loads the iterator and returns its data. Later calls return the page
 * source's result, but only when no exception is held and the iterator has data; otherwise they
 * return null. A location listener keeps a new fix when none is held or the new one is more than
 * 100 meters away, and then calls l().
 */
package com.sankuai.android.spawn.task;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.support.v4.content.b;
import android.support.v4.content.e;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.sankuai.android.spawn.AppServices;
import com.sankuai.android.spawn.utils.LocationDistance;
import com.sankuai.model.Request;
import com.sankuai.model.pager.PageIterator;

import java.io.IOException;
import java.util.concurrent.Executor;

@Deprecated
public final class PagedLocationLoader<D> extends DataLoader<D> {
  public PageIterator<D> pageIterator;
  public PageSource<D> dataSource;

  public LocationLoaderFactory locationFactory;
  public Location location;
  /**
   * new Handler() binds to the looper of the thread that builds the loader, so callbacks removed
   * here are the ones posted on that thread.
   */
  public Handler handler = new Handler();

  /**
   * Set by the first loadData call; every later call takes the cached branch.
   */
  public boolean loaded;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(7906335912350431207L);
  }

  public PagedLocationLoader(Context context, PageIterator<D> pageIterator, String name) {
    super(context);
    this.pageIterator = pageIterator;
    this.locationFactory = AppServices.getLocationLoaderFactory();
    this.dataSource = null;
    this.location = null;
  }

  @Override
  public final Executor A() {
    // LOCAL-origin iterators run on b.n, and all other origins run on b.m.
    return pageIterator.getOrigin() == Request.Origin.LOCAL ? b.n : b.m;
  }

  @Override
  public final D loadData() throws IOException {
    if (loaded) {
      return getException() == null && pageIterator.getData() != null
          ? (D) dataSource.get()
          : null;
    } else {
      loaded = true;
      pageIterator.load();
      if (dataSource != null && location != null) {
        dataSource.get();
      }
      return pageIterator.getData();
    }
  }

  public final PageIterator<D> getPageIterator() {
    return pageIterator;
  }

  @Override
  public final void p() {
    // Cancels any pending locationTimeout.
    handler.removeCallbacks(locationTimeout);
  }

  @Override
  public final void o() {
    super.o();
  }

  public e.b locationListener = new e.b() {
    @Override
    public final void a(e loader, Object data) {
      Location newLocation = (Location) data;
        // The null check comes first, so the first fix is always kept. After that, a fix 50 m from
        // the held one is ignored and a fix 150 m away replaces it.
        if (location == null || LocationDistance.distanceTo(newLocation.getLatitude(), newLocation.getLongitude(), location) > 100
            ) {
          location = newLocation;
          l();
        }
      // The timeout is removed on every fix, including fixes that were ignored.
      handler.removeCallbacks(locationTimeout);
    }
  };

  public Runnable locationTimeout = new Runnable() {
    @Override
    public void run() {
      // Nothing is done when no location arrives in time
    }
  };


  public static interface PageSource<D> {
    public Object get();
  }


}
