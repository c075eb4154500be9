package com.dianping.nvtunnelkit.ext;

/**
 * The event callbacks attached to a tunnel's options; a tunnel user subclasses it with the events
 * it wants.
 */
public class Callbacks {
}
