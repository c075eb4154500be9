/*
 * Carries the outcome of one instant-clean task: a result code, an accompanying numeric value and
 * a message. A new object starts with code DEFAULT_VALUE (-1). SUCCESS is 0, and the codes 1 to 7
 * cover the cases where the clean was skipped or failed. Code and message are plain settable
 * fields that the cleaning code fills in.
 */
package com.meituan.met.mercury.load.bean;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 快清任务处理结果
 */
public class InstantCleanResolution {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinReporter.reportId(7015967179390311808L);
    }

    /**
     * 正常清理
     */
    public static final int SUCCESS = 0;
    /**
     * 资源在进程启动后被使用
     */
    public static final int RES_USE_AFTER_PROCESS_START = 1;
    /**
     * 非dio文件
     */
    public static final int NOT_DIO_FILE = 2;
    /**
     * dio文件访问时间无效
     */
    public static final int DIO_ACCESS_TIME_INVALID = 3;
    /**
     * dio文件在进程启动后被使用
     */
    public static final int DIO_USE_AFTER_PROCESS_START = 4;
    /**
     * 捕获异常
     */
    public static final int CATCH_EXCEPTION = 5;
    /**
     * 清理参数非法
     */
    public static final int ARG_ILLEGAL = 6;
    /**
     * 非主进程
     */
    public static final int NOT_MAIN_PROCESS = 7;
    /**
     * 默认值
     */
    public static final int DEFAULT_VALUE = -1;

    /**
     * 结果code {@link ResolutionCode}
     */
    public int code;
    /**
     * 结果附带的值
     */
    public long value;
    /**
     * 处理结果信息
     */
    public String msg;

    public InstantCleanResolution() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3179858)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3179858);
            return;
        }
        // -1 lies outside 0 to 7. This keeps an unset result distinct from SUCCESS, which the int
        // field's default of 0 would otherwise equal.
        code = DEFAULT_VALUE;
    }


    /**
     * Returns the raw int. The ResolutionCode annotation declared below is kept in source only,
     * lists no values and enforces nothing.
     */
    public final int getCode() {
        return code;
    }

    public final long getValue() {
        return value;
    }

    public final String getMsg() {
        return msg;
    }

    /**
     * Accepts any int; nothing limits it to the listed codes.
     */
    public final void setCode(int code) {
        this.code = code;
    }

    /**
     * The value is stored as given. The code shown leaves its meaning open and does not tie it to
     * a particular code.
     */
    public final void setValue(long value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 3047950)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 3047950);
            return;
        }
        this.value = value;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * 快清结果码
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResolutionCode {
    }
}
