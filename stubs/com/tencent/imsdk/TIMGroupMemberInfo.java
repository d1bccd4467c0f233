// Stand-in for the Tencent IM SDK: a group member and the seconds it stays muted.
package com.tencent.imsdk;

public class TIMGroupMemberInfo {
    private final String user;
    private final long silenceSeconds;

    TIMGroupMemberInfo(String user, long silenceSeconds) {
        this.user = user;
        this.silenceSeconds = silenceSeconds;
    }

    public String getUser() {
        return user;
    }

    public long getSilenceSeconds() {
        return silenceSeconds;
    }
}
