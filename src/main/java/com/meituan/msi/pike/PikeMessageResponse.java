package com.meituan.msi.pike;

import com.meituan.msi.annotations.MsiSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of an aggregate, as the event agg_pike_client_&lt;bizId&gt; carries them.
 */
@MsiSupport
public class PikeMessageResponse {
    public List<Message> messageList = new ArrayList<>();

    @MsiSupport
    public static class Message {
        public String bizId;
        public String messageId;
        public String content;
    }
}
