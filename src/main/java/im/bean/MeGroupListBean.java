/*
 * Pairs a GroupType category with a list of GroupBean entries, and the enum gives each category a
 * numeric key and a display label.
 */
package im.bean;

import app.MyApplication;

import com.example.administrator.text.R;

import java.util.List;

public class MeGroupListBean {
    private GroupType groupType;
    private List<GroupBean> groupList;

    public GroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupBean> groupList) {
        this.groupList = groupList;
    }


    public enum GroupType{
        /**
         * Each label is fetched from string resources through MyApplication.getApp() when
         * GroupType is first initialized, so the application object must exist before then, and
         * the labels stay fixed at their first-load values afterwards.
         */
        CREATE(0, MyApplication.getApp().getString(R.string.im_me_create_group)), MANAGE(1, MyApplication.getApp().getString(R.string.im_me_manager_group)), JOIN(2, MyApplication.getApp().getString(R.string.im_me_join_group));

        private int key;
        private String value;

        GroupType(int key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Keys 0, 1 and 2 happen to match the declaration order, but they are stored separately
         * from ordinal().
         */
        public int getKey() {
            return key;
        }
    }


}
