// Stand-in for the Xiaomi push SDK's message (not served).
package com.xiaomi.mipush.sdk;

import java.util.Map;

/**
 * Holds only four fields; the SDK's message also carries an id, a topic and an alias.
 */
public class MiPushMessage {
    private final String content, title, description;
    private final Map<String, String> extra;

    public MiPushMessage(String content, String title, String description, Map<String, String> extra) {
        this.content = content;
        this.title = title;
        this.description = description;
        this.extra = extra;
    }

    public String getContent() { return content; }

    public String getTitle() { return title; }

    public String getDescription() { return description; }

    public Map<String, String> getExtra() { return extra; }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", description=" + description + ", content=" + content + ", extra=" + extra + "}";
    }
}
