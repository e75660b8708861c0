/*
 * Parcelable holder for one member of a group, carried inside GroupBean's member list when a group
 * is parceled. writeToParcel and the Parcel constructor share one fixed field order that both
 * sides must keep, and CREATOR rebuilds instances from that stream.
 */
package im.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupMemberBean implements Parcelable{
    private String headurl;
    private int userid;
    private int addres;
    private int account;
    private String nickname;
    private int identity;
    private String groupCallingcard;
    private String groupJoinTime;
    /**
     * Written and read first in the parcel, ahead of headurl.
     */
    private int chooiseStatue;


    /**
     * Leaves the ints at 0 and the strings null, for beans filled in through setters.
     */
    public GroupMemberBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: chooiseStatue, headurl, userid, addres,
     * account, nickname, identity, groupCallingcard, groupJoinTime. Any mismatch shifts every
     * later field, because a Parcel stores values only by position.
     */
    protected GroupMemberBean(Parcel in) {
        chooiseStatue = in.readInt();
        headurl = in.readString();
        userid = in.readInt();
        addres = in.readInt();
        account = in.readInt();
        nickname = in.readString();
        identity = in.readInt();
        groupCallingcard = in.readString();
        groupJoinTime = in.readString();
    }

    /**
     * GroupBean passes this CREATOR to createTypedArrayList, so renaming or removing it breaks
     * unparceling of whole groups too.
     */
    public static final Creator<GroupMemberBean> CREATOR = new Creator<GroupMemberBean>() {
        @Override
        public GroupMemberBean createFromParcel(Parcel in) {
            return new GroupMemberBean(in);
        }

        @Override
        public GroupMemberBean[] newArray(int size) {
            return new GroupMemberBean[size];
        }
    };

    public int getChooiseStatue() {
        return chooiseStatue;
    }

    public void setChooiseStatue(int chooiseStatue) {
        this.chooiseStatue = chooiseStatue;
    }

    public String getGroupJoinTime() {
        return groupJoinTime;
    }

    public void setGroupJoinTime(String groupJoinTime) {
        this.groupJoinTime = groupJoinTime;
    }

    public String getGroupCallingcard() {
        return groupCallingcard;
    }

    public void setGroupCallingcard(String groupCallingcard) {
        this.groupCallingcard = groupCallingcard;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public int getAddres() {
        return addres;
    }

    public void setAddres(int addres) {
        this.addres = addres;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are parceled.
        return 0;
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor, or
     * nested members inside GroupBean read misaligned data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chooiseStatue);
        dest.writeString(headurl);
        dest.writeInt(userid);
        dest.writeInt(addres);
        dest.writeInt(account);
        dest.writeString(nickname);
        dest.writeInt(identity);
        dest.writeString(groupCallingcard);
        dest.writeString(groupJoinTime);
    }
}
