/*
 * Feeds an expandable list in which each group is a GroupMemberListBean and its children are that
 * bean's GroupMemberBean list. The group header shows the group's identity and its member count.
 * Each child row shows the member's avatar, nickname, a role badge, a marker on the logged-in
 * user's own row, and a choose image. The choose image's visibility comes from the group's statue
 * and its picture comes from the member's chooiseStatue. A null data list or a null member list
 * counts as empty.
 */
package im.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.bean.GroupMemberBean;
import im.bean.GroupMemberListBean;
import im.utils.data.ImSPDatasUtil;

import java.util.ArrayList;

import util.HomeUtil;

public class GroupMemberListAdapter extends BaseExpandableListAdapter {

	private Activity mActivity;
	private ArrayList<GroupMemberListBean> mDatas;
	private int mGroupid;

	public GroupMemberListAdapter(Activity ac,
			ArrayList<GroupMemberListBean> datas, int groupid) {
		this.mActivity = ac;
		this.mDatas = datas;
		this.mGroupid = groupid;
	}

	@Override
	public int getGroupCount() {
		// A null data list counts as zero groups, so an adapter built with null shows an empty
		// list.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Both a null data list and a group whose member list is null give zero children.
		return mDatas == null ? 0
				: mDatas.get(groupPosition).getGroupMemberBeanList() == null ? 0
						: mDatas.get(groupPosition).getGroupMemberBeanList()
								.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mDatas == null ? null : mDatas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null in exactly the cases where getChildrenCount reports zero children.
		return mDatas == null ? null
				: mDatas.get(groupPosition).getGroupMemberBeanList() == null ? null
						: mDatas.get(groupPosition).getGroupMemberBeanList()
								.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are plain positions, so child 0 of every group has id 0. hasStableIds
		// returning false tells the list not to rely on these ids across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// Inflates and looks up views only for a fresh row. A recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.im_item_group_member_list_group, null);
			holder = new GroupViewHolder();
			convertView.setTag(holder);

			holder.title = (TextView) convertView
					.findViewById(R.id.im_tv_group_member_num1);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// Like getChildrenCount, a group whose member list is null counts zero members.
		GroupMemberListBean gmlb = mDatas.get(groupPosition);
		ArrayList<GroupMemberBean> gmbL = gmlb.getGroupMemberBeanList();
		// Example: a list of 5 members gives "5" followed by the im_man string, and a null list
		// gives "0" instead.
		String num = (gmbL == null ? 0 : gmbL.size())
				+ mActivity.getResources().getString(R.string.im_man);

		// The count is wrapped in parentheses after the group's identity, for example identity +
		// "(5" + suffix + ")".
		holder.title.setText(gmlb.getIdentity() + "(" + num + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.im_item_group_member_list_child, null);
			holder = new ChildViewHolder();
			convertView.setTag(holder);

			holder.userHead = (ImageView) convertView
					.findViewById(R.id.im_iv_user_head1);
			holder.identityOwner = (LinearLayout) convertView
					.findViewById(R.id.im_ll_group_owner);
			holder.identityManager = (LinearLayout) convertView
					.findViewById(R.id.im_ll_manager1);
			holder.userNickName = (TextView) convertView
					.findViewById(R.id.im_tv_user_nickname1);
			holder.me = (TextView) convertView.findViewById(R.id.im_tv_me);
			holder.mChooise = (ImageView) convertView
					.findViewById(R.id.im_iv_chooise1);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// Reads the member list without a null check. The list view only asks for children below
		// getChildrenCount, which is zero when this list is null.
		GroupMemberBean gmb = mDatas.get(groupPosition)
				.getGroupMemberBeanList().get(childPosition);
		int identity = gmb.getIdentity();
		int userid = gmb.getUserid();
		// The local user id is stored as a string and parsed for every row. A value that is not
		// numeric throws NumberFormatException.
		int loginId = Integer.parseInt(ImSPDatasUtil.getInstance()
				.getLocalUserid(mActivity));

		String headurl = gmb.getHeadurl();
		String username = gmb.getNickname();

		// The ic_launcher resource is passed to HomeUtil's option builder for the avatar load.
		DisplayImageOptions op = HomeUtil.getHemeUtilNew()
				.getDisplayImageOptions(true, R.mipmap.ic_launcher);
		ImageLoader.getInstance().displayImage(headurl, holder.userHead, op);
		holder.userNickName.setText(username);

		// Identity 0 shows the owner badge, 1 shows the manager badge, and any other value hides
		// both. Each branch sets both views because a recycled row keeps its earlier visibility.
		if (identity == 0) {
			holder.identityOwner.setVisibility(View.VISIBLE);
			holder.identityManager.setVisibility(View.GONE);
		} else if (1 == identity) {
			holder.identityManager.setVisibility(View.VISIBLE);
			holder.identityOwner.setVisibility(View.GONE);
		} else {
			holder.identityManager.setVisibility(View.GONE);
			holder.identityOwner.setVisibility(View.GONE);
		}

		if (userid == loginId) {
			holder.me.setVisibility(View.VISIBLE);
		} else {
			holder.me.setVisibility(View.GONE);
		}

		// The choose image is always hidden on the logged-in user's own row. On other rows it
		// appears only when the group's statue is non-zero; for example, statue 1 on another
		// member's row shows it.
		if (userid != loginId) {
			if (mDatas.get(groupPosition).getStatue() == 0) {
				holder.mChooise.setVisibility(View.GONE);
			} else {
				holder.mChooise.setVisibility(View.VISIBLE);
			}
		} else {
			holder.mChooise.setVisibility(View.GONE);
		}

		// The image resource is set even when the view is hidden. A chooiseStatue of 0 picks
		// ic_launcher and any other value picks the aa resource.
		if (gmb.getChooiseStatue() == 0) {
			holder.mChooise.setImageResource(R.mipmap.ic_launcher);
		} else {
			holder.mChooise.setImageResource(R.mipmap.aa);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child clicks reach the list's click listeners.
		return true;
	}

	/**
	 * Caches the child row's view lookups so they run only once per inflated row.
	 */
	private class ChildViewHolder {
		private ImageView userHead;
		private LinearLayout identityOwner;
		private LinearLayout identityManager;
		private TextView userNickName;
		private TextView me;
		private ImageView mChooise;
	}

	private class GroupViewHolder {
		private TextView title;
	}
}
