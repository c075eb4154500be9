// Stand-in for the KNB/Titans web container SDK (outside code): result of uploadPhoto.
package com.dianping.titansmodel;

public class h extends f {
}
