// Stand-in for the KNB/Titans web container SDK (outside code): answer of a permission check.
package com.sankuai.titans.result;

public interface IRequestPermissionCallback {
    void onResult(boolean granted, int errorCode);
}
