// Stand-in for the MiPush SDK's MiPushMessage (not served for the Support Library): one pushed
// message, carried to PushMessageReceiver as a Serializable intent extra.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only content, topic, alias, notifyId and extra, while the SDK's message also has a title,
 * description, message id and pass-through flag.
 */
public class MiPushMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private String topic;
    private String alias;
    private int notifyId;
    private HashMap<String, String> extra = new HashMap<>();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra == null ? new HashMap<String, String>() : new HashMap<>(extra);
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", topic=" + topic + ", alias=" + alias
                + ", notifyId=" + notifyId + ", extra=" + extra + "}";
    }
}
