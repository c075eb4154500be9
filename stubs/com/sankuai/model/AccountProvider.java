// Stand-in for the outside Meituan model library: the account source handed to favorites.
package com.sankuai.model;

public interface AccountProvider {
}
