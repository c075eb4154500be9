package com.sankuai.android.spawn.task;

import android.content.Context;
import android.support.v4.content.c;

import java.io.IOException;

abstract public class DataLoader<D> extends c<D> {
  public D result;
  public Exception exception;

  public DataLoader(Context context) {
    super(context);
  }

  @Override
  public final void d(D data) {
    // Data is stored and passed on only while i() returns false; otherwise it is dropped.
    if (!i()) {
      this.result = data;
      super.d(data);
    }
  }

  public final Exception getException() {
    return exception;
  }

  public abstract D loadInBackground() throws IOException;

  @Override
  public final void n() {
    p();
    // Clearing the cache makes the next o() call f() again.
    result = null;
  }

  @Override
  public void o() {
    if (result != null) {
      d(result);
    }

    // f() runs when nothing is cached, or when u() is true even after a cached result was passed
    // on; its exceptions are swallowed.
    if (u() || result == null) {
      try {
        f();
      } catch (Exception e) {
        // ignored
      }
    }
  }

}
