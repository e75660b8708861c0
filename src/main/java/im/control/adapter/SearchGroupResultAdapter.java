/*
 * Shows group search results as a flat list. Each row loads the group avatar, sets the group name,
 * and shows the group introduction. A fixed string replaces the introduction when it is null or
 * empty. Views are inflated once per row and reused through a holder kept in the view's tag.
 */
package im.control.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.bean.GroupBean;

import java.util.ArrayList;

import util.HomeUtil;

public class SearchGroupResultAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<GroupBean> mDatas;

	public SearchGroupResultAdapter(Activity activity,
			ArrayList<GroupBean> data) {
		this.mActivity = activity;
		this.mDatas = data;
	}

	@Override
	public int getCount() {
		// A null result list counts as zero rows, so an empty search shows nothing.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the row positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A fresh row inflates its layout and caches view lookups in a holder. A recycled row
		// reads the holder back from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.im_item_search_group_result, null);
			holder = new ViewHolder();
			convertView.setTag(holder);

			holder.groupHead = (ImageView) convertView
					.findViewById(R.id.iisgs_group_head);
			holder.groupName = (TextView) convertView
					.findViewById(R.id.iisgs_groupname);
			holder.groupIntroduce = (TextView) convertView
					.findViewById(R.id.iisgs_group_introduce);
			holder.line = (LinearLayout) convertView
					.findViewById(R.id.iisgs_custom_line);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GroupBean groupBean = mDatas.get(position);

		String groupIntroduce = groupBean.getGroupIntroduce();

		// The ic_launcher resource is passed to HomeUtil's option builder for the group avatar
		// load.
		DisplayImageOptions op = HomeUtil.getHemeUtilNew()
				.getDisplayImageOptions(true, R.mipmap.ic_launcher);
		ImageLoader.getInstance().displayImage(groupBean.getGroupHeadurl(),
				holder.groupHead, op);
		holder.groupName.setText(groupBean.getGroupname());

		// TextUtils.isEmpty is true for both null and "", so both cases get the
		// im_group_introduce_content3 text.
		if (TextUtils.isEmpty(groupIntroduce)) {
			holder.groupIntroduce.setText(mActivity
					.getString(R.string.im_group_introduce_content3));
		} else {
			holder.groupIntroduce.setText(groupBean.getGroupIntroduce());
		}

		return convertView;
	}

	/**
	 * Caches the row's view lookups.
	 */
	private class ViewHolder {
		private ImageView groupHead;
		private TextView groupName;
		private TextView groupIntroduce;
		private LinearLayout line;
	}

}
