/*
 * Logging sink with debug, info, warn and error levels, formatted varargs variants and a flush
 * call.
 */
package com.meituan.android.common.kitefly;

public interface Logger {
	void debug(String msg);

	void debugFormatted(String format, Object... args);

	void info(String msg, Object... args);

	void warn(String msg, Object... args);

	void error(String msg, Throwable tr);

	void flush();

}
