package com.sankuai.android.spawn.task;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.io.IOException;

/**
 * A loader of one data set (loadData on a background thread). The last result is kept and given
 * again on a new start; a failed load gives null and keeps its exception.
 */
abstract public class DataLoader<D> extends AsyncTaskLoader<D> {
  public D result;
  public Exception exception;

  public DataLoader(Context context) {
    super(context);
  }

  @Override
  public final void deliverResult(D data) {
    // Data is stored and passed on only while the loader is not reset; otherwise it is dropped.
    if (!isReset()) {
      this.result = data;
      super.deliverResult(data);
    }
  }

  public final Exception getException() {
    return exception;
  }

  /** Loads the data (background thread). */
  public abstract D loadData() throws IOException;

  @Override
  public final D loadInBackground() {
    exception = null;
    try {
      return loadData();
    } catch (IOException e) {
      exception = e;
      return null;
    }
  }

  @Override
  protected final void onReset() {
    onStopLoading();
    // Clearing the cache makes the next start load again.
    result = null;
  }

  @Override
  protected void onStartLoading() {
    if (result != null) {
      deliverResult(result);
    }
    // Loads when nothing is cached, or when the content changed even after a cached result.
    if (takeContentChanged() || result == null) {
      forceLoad();
    }
  }
}
