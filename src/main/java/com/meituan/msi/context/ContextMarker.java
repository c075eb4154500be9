/*
 * An empty marker interface: it declares no methods and carries only its type.
 */
package com.meituan.msi.context;

public interface ContextMarker {
}
