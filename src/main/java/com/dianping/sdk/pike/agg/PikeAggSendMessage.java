package com.dianping.sdk.pike.agg;

/** A message to send into an aggregated channel, with its priority. */
public final class PikeAggSendMessage {

    /** How the server treats the message: important ones are kept, ordinary ones may be dropped. */
    public enum Priority {
        ORDINARY(0), IMPORTENT(1);

        private final int value;

        Priority(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public String alias;
    public String content;
    public String tag;
    public Priority sendType = Priority.ORDINARY;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /** The KNB bridge names the alias messageId. */
    public void setMessageId(String messageId) {
        this.alias = messageId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPriority(Priority priority) {
        this.sendType = priority == null ? Priority.ORDINARY : priority;
    }
}
