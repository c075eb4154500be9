/*
 * Tracks one outgoing send: its session id, timing, outcome and listeners. The constructor draws a
 * new numeric session id and the configured send timeout. start() marks the record started and,
 * while sendCount is 0, records the start time and tells the sendListener. finish() computes the
 * elapsed time, reports success or failCode to the sendListener, notifies the packet and, when
 * monitoring is on, reports the command. finish() reads sendSuccess, failCode and errorMessage, so
 * these must hold the outcome before it runs. Each method first gives PatchProxy the chance to run
 * a patched body instead.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.packet.BaseSendPacket;
import com.dianping.sdk.pike.packet.BizSendBean;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.util.MonitorReporter;
import com.dianping.sdk.pike.util.PikeUtils;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 报文发送记录
 * 用于发送后记录发送的情况，包括发送成功失败、发送耗时统计、发送监控等
 */
public final class PacketSendRecord {
  /**
   * start() only stamps sendStartTime while this is 0, so if it is raised after a first attempt,
   * later starts keep the original start time.
   */
  public int sendCount;
  public boolean started;
  public long sendStartTime;
  public boolean sendSuccess;
  public int failCode;
  public String errorMessage;
  public long finishTime;
  public volatile PikeCallback listener;
  public String sessionId;
  public int sessionNumber;
  public int flag;

  /**
   * Receives onSendStart, onSendSuccess and onSendFailed, and supplies the monitor command name
   * and size; it may be null.
   */
  public BaseSendPacket sendListener;
  public String monitorName;
  public int pendingCount;
  public int errorCode;
  public Packet packet;

    public boolean active;
    public long timeout;
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinReporter.reportId(1195990106012427285L);
  }

  public PacketSendRecord() {
      Object[] params = new Object[0];
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 4035007)) {
          PatchProxy.accessDispatch(params, this, redirect, 4035007);
          return;
      }
      this.active = true;
      this.timeout = PikeCoreConfig.sendTimeout;
      this.started = false;
      this.sessionId = PikeUtils.nextSessionId();
      // The session id string is parsed as an int, so nextSessionId must return decimal digits
      // within int range or construction throws NumberFormatException.
      this.sessionNumber = Integer.valueOf(this.sessionId).intValue();
      this.errorMessage = "";
  }

  public final void finish() {
      Object[] params = new Object[0];
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 10043301)) {
          PatchProxy.accessDispatch(params, this, redirect, 10043301);
          return;
      }
      long now = PikeUtils.now();
      long duration = 0;
      // Duration stays 0 if start() was never called, so a send that finishes without starting
      // reports 0 ms.
      if (this.started) {
          duration = now - this.sendStartTime;
      }
      if (this.sendListener != null) {
          if (this.sendSuccess) {
              this.sendListener.onSendSuccess(duration);
          } else {
              this.sendListener.onSendFailed(this.failCode, duration);
          }
      }
      if (this.packet != null) {
          this.packet.onFinish();
      }
      // Monitoring is skipped for records that never started, and also when the send listener
      // gives no command name.
      if (this.started && PikeCoreConfig.monitorEnabled) {
          Object[] monitorParams = {new Long(duration)};
          ChangeQuickRedirect monitorRedirect = changeQuickRedirect;
          if (!PatchProxy.isSupport(monitorParams, this, monitorRedirect, 12043969)) {
              BaseSendPacket commandPacket = this.sendListener;
              String monitorCommand = commandPacket != null ? commandPacket.monitorCommand() : "";
              if (!StringUtils.isEmpty(monitorCommand)) {
                  BaseSendPacket sizePacket = this.sendListener;
                  int sendSize = sizePacket != null ? sizePacket.size() : 0;
                  Packet packet = this.packet;
                  int packetSize = packet != null ? packet.size() : 0;
                  // Success is reported as code 200 and failure as failCode. Example: a failed
                  // send with failCode -1 after 350 ms reports code -1 and duration 350.
                  int code = this.sendSuccess ? 200 : this.failCode;
                  String message = this.errorMessage;
                  BaseSendPacket bizPacket = this.sendListener;
                  // The biz id is included only when the send listener is a BizSendBean; otherwise
                  // an empty string is sent.
                  MonitorReporter.reportCommand(monitorCommand, code, sendSize, packetSize, (int) duration, message, bizPacket instanceof BizSendBean ? ((BizSendBean) bizPacket).bizId : "");
              }
          } else {
              PatchProxy.accessDispatch(monitorParams, this, monitorRedirect, 12043969);
          }
      }
  }

  public final void start() {
      Object[] params = new Object[0];
      ChangeQuickRedirect redirect = changeQuickRedirect;
      if (PatchProxy.isSupport(params, this, redirect, 2379346)) {
          PatchProxy.accessDispatch(params, this, redirect, 2379346);
          return;
      }
      this.started = true;
      if (this.sendCount == 0) {
          this.sendStartTime = PikeUtils.now();
          BaseSendPacket baseSendPacket = this.sendListener;
          if (baseSendPacket != null) {
              baseSendPacket.onSendStart(this.sessionId);
          }
      }
  }
}
