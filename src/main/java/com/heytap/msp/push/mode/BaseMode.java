package com.heytap.msp.push.mode;

/**
 * A message of the HeyTap push service; getType() tells which kind (4103 a data message).
 */
public abstract class BaseMode {
    public abstract int getType();
}
