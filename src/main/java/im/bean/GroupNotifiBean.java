/*
 * Describes one group notification. It holds the group's id, name and avatar, a status code, and
 * the sender's id, avatar and nickname. Every field is a plain getter and setter pair with no
 * validation.
 */
package im.bean;

/**
 * 群通知：statue 0被邀请 1已加入 2已拒绝 3有人申请
 */
public class GroupNotifiBean {
    private String groupId;
    private String groupName;
    private String groupHeadurl;
    /**
     * A new instance starts at 0, the first status listed above, until set.
     */
    private int statue;
    /**
     * Kept as a string, while AltairIMConversation keeps its userid as an int.
     */
    private String sendId;
    private String sendHeadUrl;
    private String sendNickName;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupHeadurl() {
        return groupHeadurl;
    }

    public void setGroupHeadurl(String groupHeadurl) {
        this.groupHeadurl = groupHeadurl;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSendHeadUrl() {
        return sendHeadUrl;
    }

    public void setSendHeadUrl(String sendHeadUrl) {
        this.sendHeadUrl = sendHeadUrl;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }
}
