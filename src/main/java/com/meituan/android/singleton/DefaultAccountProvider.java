/*
 * An AccountProvider with no members, used when no patch supplies one.
 */
package com.meituan.android.singleton;

import com.sankuai.model.AccountProvider;

public final class DefaultAccountProvider implements AccountProvider {}
