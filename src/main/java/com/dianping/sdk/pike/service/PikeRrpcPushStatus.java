package com.dianping.sdk.pike.service;

/** What became of an rrpc push: taken, a repeat of one already taken, or without a message. */
public enum PikeRrpcPushStatus {
    OK, Repeat, Message_NULL
}
