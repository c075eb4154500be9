/*
 * Read-only marker id contract; CoverImageView implements it, and MPCoverImageManager sets the id.
 */
package com.meituan.msc.mmpviews.coverview;

public interface MarkerIdHolder {
    String getMarkerId();
}
