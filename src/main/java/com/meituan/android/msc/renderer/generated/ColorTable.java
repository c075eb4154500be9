package com.meituan.android.msc.renderer.generated;

/**
 * Style table of the native renderer's batches; read on the native side, loaded early by
 * GeneratedClassRegistry.
 */
public final class ColorTable extends com.google.flatbuffers.Table {
}
