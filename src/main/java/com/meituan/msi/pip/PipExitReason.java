package com.meituan.msi.pip;

/**
 * Why a picture-in-picture window closed.
 */
public enum PipExitReason {
    EXIT_CLOSE_BY_BIZ_OPERATION
}
