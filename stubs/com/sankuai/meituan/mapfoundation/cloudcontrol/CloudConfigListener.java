// Small working replacement for the map platform's cloud control (outside SDK, no files in the
// tree): a listener of one remote config.
package com.sankuai.meituan.mapfoundation.cloudcontrol;

public interface CloudConfigListener {
    void cloudConfig(String config);
}
