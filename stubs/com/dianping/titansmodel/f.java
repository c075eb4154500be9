// Stand-in for the KNB/Titans web container SDK (outside code): plain result of a bridge call (login, logout, ...).
package com.dianping.titansmodel;

public class f extends BaseJsResult {
}
