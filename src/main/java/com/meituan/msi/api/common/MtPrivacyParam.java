package com.meituan.msi.api.common;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Privacy part of a request (_mt): the scene token that permission checks run under.
 */
@MsiSupport
public class MtPrivacyParam {
    public String sceneToken;
}
