/*
 * Holds one point as public latitude, longitude and altitude doubles, with value-style equality,
 * hashing, text and shallow cloning. Each method except the getters and clone first asks
 * PatchProxy whether a replacement is registered under its numeric id. If one is, it returns the
 * dispatched result instead of running its own body. Both constructors set altitude to 0, so it
 * changes only through the public field.
 */
package com.meituan.android.common.locate.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LatLngAlt implements Cloneable {
  public static ChangeQuickRedirect changeQuickRedirect;

  public double lat;

  public double lng;

  public double alt;

  static {
    com.meituan.android.paladin.PaladinReporter.reportId(-1156915839131313812L);
  }

  public LatLngAlt(double lat, double lng) {
    Object[] objArr = {new Double(lat), new Double(lng), new Double(0.0)};
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.model.LatLngAlt.changeQuickRedirect;
    // If a patch is registered under this id, the assignments below are skipped and the fields
    // keep their default 0.0.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8905139)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8905139);
    } else {
      this.lat = lat;
      this.lng = lng;
      this.alt = 0;
    }
    // This second hook runs after the fields are set, whatever the first check decided, and
    // receives only lat and lng.
    Object[] objArr2 = {new Double(lat), new Double(lng)};
    ChangeQuickRedirect changeQuickRedirect2 = com.meituan.android.common.locate.model.LatLngAlt.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 16233034)) {
      PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 16233034);
    }
  }

  @Override // java.lang.Object
  public final String toString() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.model.LatLngAlt.changeQuickRedirect;
    // Example output for lat 31.2 and lng 121.5: "LatLngAlt [lat=31.2, lng=121.5, alt=0.0]".
    return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14214350) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14214350) : new StringBuilder("LatLngAlt [lat=").append(this.lat).append(", lng=").append(this.lng).append(", alt=").append(this.alt).append("]").toString();
  }

  public LatLngAlt() {
    // Delegates to the two-argument constructor, so this instance starts as (0.0, 0.0, 0.0).
    this(0.0, 0.0);
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.model.LatLngAlt.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10512143)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10512143);
    }
  }

  public final double getLat() {
    return this.lat;
  }

  public final double getLng() {
    return this.lng;
  }

  @Override // java.lang.Object
  public final Object clone() throws CloneNotSupportedException {
    // Every instance field is a primitive, so the shallow copy is fully independent; since the
    // class implements Cloneable, the declared exception is not raised here.
    return super.clone();
  }

  @Override // java.lang.Object
  public final boolean equals(Object obj) {
    Object[] objArr = {obj};
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.model.LatLngAlt.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10363472)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10363472)).booleanValue();
    } else if (this == obj) {
      return true;
    } else {
      if (obj == null || LatLngAlt.class != obj.getClass()) {
        return false;
      }
      LatLngAlt other = (LatLngAlt) obj;
      // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==, and
      // hashCode uses the same bit view, so equal points hash alike.
      if (Double.compare(this.lat, other.lat) != 0 || Double.compare(this.lng, other.lng) != 0 || Double.compare(this.alt, other.alt) != 0) {
        return false;
      }
      return true;
    }
  }

  @Override // java.lang.Object
  public final int hashCode() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = com.meituan.android.common.locate.model.LatLngAlt.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 239869)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 239869)).intValue();
    }
    // Each double's bits are folded by XORing their high and low halves, then combined with factor
    // 31. (0.0, 0.0, 0.0) hashes to 0, but lat -0.0 folds to Integer.MIN_VALUE, which stays
    // Integer.MIN_VALUE after both overflowing multiplications by 31.
    long temp = Double.doubleToLongBits(this.lat);
    long temp2 = Double.doubleToLongBits(this.lng);
    int ret2 = ((((int) (temp ^ (temp >>> 32))) * 31) + ((int) (temp2 ^ (temp2 >>> 32)))) * 31;
    long temp3 = Double.doubleToLongBits(this.alt);
    return ret2 + ((int) (temp3 ^ (temp3 >>> 32)));
  }
}
