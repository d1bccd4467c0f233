// Stand-in for the Tencent IM SDK: a group message (text or custom data) with its sender.
package com.tencent.imsdk;

public class TIMMessage {
    String groupId;
    String sender;
    String senderNickName;
    String senderFaceUrl;
    /**
     * One text and one custom string here; SDK messages hold an element list.
     */
    private String text;
    private String customData;

    public TIMMessage setText(String text) {
        this.text = text;
        return this;
    }

    public TIMMessage setCustomData(String customData) {
        this.customData = customData;
        return this;
    }

    public String getText() {
        return text;
    }

    public String getCustomData() {
        return customData;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderNickName() {
        return senderNickName;
    }

    public String getSenderFaceUrl() {
        return senderFaceUrl;
    }
}
