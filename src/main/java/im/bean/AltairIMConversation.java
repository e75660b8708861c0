/*
 * A row of the conversation list that can be put into an Intent through Parcelable. The
 * constructor that takes a Parcel reads fields in exactly the order writeToParcel writes them:
 * userid, nickname, headurl, lastmsgtime, chatted, then type. Adding a field means changing both
 * places in the same position.
 */
package im.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会话列表的一行：单聊时userid为对方id，群组时为群id，群通知时为发送者id
 */
public class AltairIMConversation implements Parcelable {
    private int userid;
    private String nickname;
    private String headurl;
    private long lastmsgtime;
    private int chatted;
    private ConversationType type;

    /**
     * Stored in parcels by ordinal, so reordering these constants changes what a written value
     * reads back as.
     */
    public enum ConversationType {
        PRIVATE, GROUP, GROUPNOTIFY
    }

    public AltairIMConversation() {
    }

    protected AltairIMConversation(Parcel in) {
        userid = in.readInt();
        nickname = in.readString();
        headurl = in.readString();
        lastmsgtime = in.readLong();
        chatted = in.readInt();
        int t = in.readInt();
        // -1 is the marker for a null type; any other value is an index into values(). For
        // example, 1 gives GROUP. An index outside the range throws.
        type = t < 0 ? null : ConversationType.values()[t];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userid);
        dest.writeString(nickname);
        dest.writeString(headurl);
        dest.writeLong(lastmsgtime);
        dest.writeInt(chatted);
        // Writes the ordinal, or -1 when no type is set, so a null type survives the round trip.
        dest.writeInt(type == null ? -1 : type.ordinal());
    }

    /**
     * No file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AltairIMConversation> CREATOR = new Creator<AltairIMConversation>() {
        @Override
        public AltairIMConversation createFromParcel(Parcel in) {
            return new AltairIMConversation(in);
        }

        @Override
        public AltairIMConversation[] newArray(int size) {
            return new AltairIMConversation[size];
        }
    };

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public long getLastmsgtime() {
        return lastmsgtime;
    }

    public void setLastmsgtime(long lastmsgtime) {
        this.lastmsgtime = lastmsgtime;
    }

    public int getChatted() {
        return chatted;
    }

    public void setChatted(int chatted) {
        this.chatted = chatted;
    }

    public ConversationType getType() {
        return type;
    }

    public void setType(ConversationType type) {
        this.type = type;
    }
}
