/*
 * Parcelable holder for one group's data and its member list, so a group can be passed between
 * Android components in an Intent or Bundle. writeToParcel and the Parcel constructor must write
 * and read the fields in exactly the same order and types, and CREATOR is the entry point Android
 * uses to rebuild an instance from that stream. The member list is nested by delegating each
 * element to GroupMemberBean's own parceling.
 */
package im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GroupBean implements Parcelable {
    private String groupHeadurl;
    private int groupid;
    private String groupname;
    private String groupHeadPath;
    private int groupHeadRes;
    private int groupType;
    private String groupIntroduce;
    private String groupAccount;
    private String groupGroupCreateTime;
    private int managerNum;
    /**
     * May stay null; writeTypedList then writes a null marker, and createTypedArrayList reads it
     * back as null rather than an empty list.
     */
    private ArrayList<GroupMemberBean> memberList;


    /**
     * Leaves the ints at 0 and the strings and list null, for beans filled in through setters.
     */
    public GroupBean() {
    }

    /**
     * Must read in the same order as writeToParcel: managerNum, groupname, groupid and so on.
     * Swapping any two reads, for example groupid and groupname, misaligns every later value,
     * because a Parcel holds no field names.
     */
    protected GroupBean(Parcel in) {
        managerNum = in.readInt();
        groupname = in.readString();
        groupid = in.readInt();
        groupHeadurl = in.readString();
        groupHeadPath = in.readString();
        groupHeadRes = in.readInt();
        groupType = in.readInt();
        groupIntroduce = in.readString();
        groupGroupCreateTime = in.readString();
        groupAccount = in.readString();
        memberList = in.createTypedArrayList(GroupMemberBean.CREATOR);
    }

    /**
     * Android finds this field by its exact name CREATOR when unparceling, so it must stay public
     * static final.
     */
    public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
        @Override
        public GroupBean createFromParcel(Parcel in) {
            return new GroupBean(in);
        }

        @Override
        public GroupBean[] newArray(int size) {
            // Returns an array of nulls of the given size; Android fills it when reading typed
            // arrays.
            return new GroupBean[size];
        }
    };

    public int getManagerNum() {
        return managerNum;
    }

    public void setManagerNum(int managerNum) {
        this.managerNum = managerNum;
    }

    public String getGroupGroupCreateTime() {
        return groupGroupCreateTime;
    }

    public void setGroupGroupCreateTime(String groupGroupCreateTime) {
        this.groupGroupCreateTime = groupGroupCreateTime;
    }

    public String getGroupAccount() {
        return groupAccount;
    }

    public void setGroupAccount(String groupAccount) {
        this.groupAccount = groupAccount;
    }

    public String getGroupIntroduce() {
        return groupIntroduce;
    }

    public void setGroupIntroduce(String groupIntroduce) {
        this.groupIntroduce = groupIntroduce;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes also change this bean.
     */
    public ArrayList<GroupMemberBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(ArrayList<GroupMemberBean> memberList) {
        this.memberList = memberList;
    }

    public int getGroupHeadRes() {
        return groupHeadRes;
    }

    public void setGroupHeadRes(int groupHeadRes) {
        this.groupHeadRes = groupHeadRes;
    }

    public String getGroupHeadPath() {
        return groupHeadPath;
    }

    public void setGroupHeadPath(String groupHeadPath) {
        this.groupHeadPath = groupHeadPath;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getGroupHeadurl() {
        return groupHeadurl;
    }

    public void setGroupHeadurl(String groupHeadurl) {
        this.groupHeadurl = groupHeadurl;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the parceling contract; keep it identical to the Parcel constructor
        // whenever a field is added or moved.
        dest.writeInt(managerNum);
        dest.writeString(groupname);
        dest.writeInt(groupid);
        dest.writeString(groupHeadurl);
        dest.writeString(groupHeadPath);
        dest.writeInt(groupHeadRes);
        dest.writeInt(groupType);
        dest.writeString(groupIntroduce);
        dest.writeString(groupGroupCreateTime);
        dest.writeString(groupAccount);
        // Written last, with each element serialized by GroupMemberBean.writeToParcel; the
        // constructor reads it back last using GroupMemberBean.CREATOR.
        dest.writeTypedList(memberList);
    }
}
