/*
 * An empty final class with no members, held once by HeaderFooterRecyclerView.
 */
package com.handmark.pulltorefresh.library.view;

public final class Placeholder {
}
