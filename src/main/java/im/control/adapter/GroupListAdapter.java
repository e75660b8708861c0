/*
 * Backs a two-level expandable list. Each top-level entry is a category of groups, titled by its
 * group type, and its children are the groups in that category, each with a head image and a name.
 * The count and lookup methods walk the same nested lists and treat a null outer list, a null
 * entry or a null inner list as empty. Group rows and child rows use separate layouts and separate
 * holders, each stored in the recycled view's tag.
 */
package im.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.bean.GroupBean;
import im.bean.MeGroupListBean;

import java.util.List;

import util.HomeUtil;

public class GroupListAdapter extends BaseExpandableListAdapter {

    private Activity mA;
    private List<MeGroupListBean> mDatas;

    public GroupListAdapter(Activity a, List<MeGroupListBean> datas) {
        mA = a;
        mDatas = datas;
    }

    @Override
    public int getGroupCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Three checks run in order: no outer list, a null entry at this position, or a null inner
        // list each give zero children. A category whose inner list is null therefore still has a
        // header but nothing to expand.
        return mDatas == null ? 0 : mDatas.get(groupPosition) == null ? 0 :
                mDatas.get(groupPosition).getGroupList() == null ? 0 :
                        mDatas.get(groupPosition).getGroupList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas == null ? null : mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same chain of null checks as the count, returning null instead of zero.
        return mDatas == null ? null : mDatas.get(groupPosition) == null ? null :
                mDatas.get(groupPosition).getGroupList() == null ? null :
                        mDatas.get(groupPosition).getGroupList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups (the first child of every group is 0), which matches
     * hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentHolder parentHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mA).inflate(R.layout.im_item_grouplist_parent, null);

            parentHolder = new ParentHolder();
            convertView.setTag(parentHolder);
            parentHolder.title = (TextView) convertView.findViewById(R.id.iigp_tv_title);
        } else {
            parentHolder = (ParentHolder) convertView.getTag();
        }
        // The header text is getValue() of the entry's group type.
        parentHolder.title.setText(mDatas.get(groupPosition).getGroupType().getValue());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mA).inflate(R.layout.im_item_grouplist_child, null);

            childHolder = new ChildHolder();
            convertView.setTag(childHolder);
            childHolder.head = (ImageView) convertView.findViewById(R.id.iigc_head);
            childHolder.name = (TextView) convertView.findViewById(R.id.iigc_name);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // The child is fetched directly from the nested list; getChildrenCount keeps childPosition
        // within its size.
        GroupBean child = mDatas.get(groupPosition).getGroupList().get(childPosition);
        String url = child.getGroupHeadurl();
        DisplayImageOptions op = HomeUtil.getHemeUtilNew().getDisplayImageOptions(true, R.mipmap.ic_launcher);
        ImageLoader.getInstance().displayImage(url, childHolder.head, op);
        childHolder.name.setText(child.getGroupname());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the expandable list deliver clicks on child rows to its child-click
        // listener.
        return true;
    }

    private class ParentHolder {
        private TextView title;
    }

    private class ChildHolder {
        private ImageView head;
        private TextView name;
    }
}
