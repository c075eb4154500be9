/*
 * IOException subtype that carries a numeric code and a reason text; the reason is also passed up
 * as the exception message.
 */
package com.sankuai.meituan.mapsdk.internal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

//业务异常
public class BusinessException extends IOException{

	
	public static ChangeQuickRedirect changeQuickRedirect;

	static {
		com.meituan.android.paladin.PaladinReporter.reportId(-8163418662809821535L);
	}

	public int code;

	public String reason;

	public BusinessException(int code, String reason) {
		super(reason);
		// If a patch takes this call, code and reason keep their defaults, 0 and null, though the
		// message is already set by super.
		if (PatchProxy.isSupport(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, 9419618)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(code), reason}, this, changeQuickRedirect, 9419618);
			return;
		}

		this.code = code;
		this.reason = reason;
	}

	public int getCode() {
		return code;
	}

	public String getReason() {
		return reason;
	}
}
