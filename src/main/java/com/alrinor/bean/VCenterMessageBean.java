/*
 * Serializable message record whose identity is its msgid alone. Equality and hash code ignore
 * every other field, so two copies with different content but the same msgid count as one message
 * in sets and maps.
 */
package com.alrinor.bean;

import java.io.Serializable;

public class VCenterMessageBean implements Serializable {
    private static final long serialVersionUID = 1L;
    String id;
    String messageType;
    String messageContent;
    String messageTo;
    String messageFrom;
    boolean isMine;
    boolean isDownloaded = false;
    String displayType;
    String createTime;
    String txtFormat;
    String imagePath;
    String imageName;
    String expression;
    int duration; // 语音时间长短
    String messageUserId;
    String messageUserName;
    String styleId;
    String messageUserAvatar;
    String messageChannelID;

    String targetPage;
    String targetParams;
    String skipFlag;

    String displayTime = "";
    String expiredTime;
    String msgid;
    String expired;
    String priority;
    String beginTime;
    public int downloadState = -1;
    int uploadState = 1;// 1 成功 2 失败 3 进行中(网络访问中）
    String timeStamp;

    int voicePlayState; // 停止播放0 准备播放1 播放进行中2
    boolean isDelete;
    String accountType;

    /**
     * Compares by calling equals on c.msgid, so c and its msgid must be non-null. This overload is
     * chosen only when the argument's static type is VCenterMessageBean.
     */
    public boolean equals(VCenterMessageBean c) {
        return c.msgid.equals(msgid);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VCenterMessageBean)) return false;
        String other = ((VCenterMessageBean) o).msgid;
        return msgid == null ? other == null : msgid.equals(other);
    }

    @Override
    public int hashCode() {
        return msgid == null ? 0 : msgid.hashCode();
    }
}
