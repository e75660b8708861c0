/*
 * Lists group members for managing group managers. Each row has an ordinary part sized to the full
 * display width and a hidden action part. Tapping the showDeleteClick icon gives the root a
 * negative left padding equal to the action part's width, which shifts the row to reveal the
 * action. Tapping the action part calls the CancelGroupManagerClickListener with the member bean
 * and its position. Every bind resets the padding to zero, so reused rows start closed.
 */
package im.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.bean.GroupMemberBean;

import java.util.ArrayList;

import util.HomeUtil;

public class SetGroupManagerAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<GroupMemberBean> mDatas;

	public SetGroupManagerAdapter(Activity activity,
			ArrayList<GroupMemberBean> data) {
		this.mDatas = data;
		this.mActivity = activity;
	}

	@Override
	public int getCount() {
		// A null member list counts as zero rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas == null ? null : mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.im_item_set_group_manager_list, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);

			viewHolder.hideItem = (LinearLayout) convertView
					.findViewById(R.id.im_ll_hide_item);
			viewHolder.ordinaryItem = (LinearLayout) convertView
					.findViewById(R.id.im_ll_ordinary_item);
			viewHolder.root = (LinearLayout) convertView
					.findViewById(R.id.im_ll_root2);
			viewHolder.showDeleteClick = (ImageView) convertView
					.findViewById(R.id.im_iv_show_delete_click);

			viewHolder.userNickName = (TextView) convertView
					.findViewById(R.id.im_tv_user_nickname3);
			viewHolder.userHead = (ImageView) convertView
					.findViewById(R.id.im_iv_user_head3);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final GroupMemberBean gmb = mDatas.get(position);
		// A size of zero with UNSPECIFIED lets each measured view take its natural size.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		final WindowManager wm = (WindowManager) mActivity
				.getSystemService(Context.WINDOW_SERVICE);
		// The display width in pixels becomes the ordinary part's width, so that part spans the
		// whole screen.
		int ordinaryW = wm.getDefaultDisplay().getWidth();
		viewHolder.root.measure(w, h);
		// The root is measured so that the ordinary part keeps the row's natural height.
		int ordinaryH = viewHolder.root.getMeasuredHeight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ordinaryW, ordinaryH);
		viewHolder.ordinaryItem.setLayoutParams(params);
		viewHolder.hideItem.measure(w, h);
		// Example: if the action part measures 120 px wide, a tap on the icon sets the root's left
		// padding to -120, moving its contents 120 px to the left.
		final int hideW = viewHolder.hideItem.getMeasuredWidth();

		// A final alias of the holder lets the anonymous listener reach the root of this row.
		final ViewHolder holder = viewHolder;
		viewHolder.showDeleteClick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.root.setPadding(-hideW, 0, 0, 0);
			}
		});

		// Closes the row on every bind, because a recycled row may still carry the negative
		// padding from an earlier tap.
		viewHolder.root.setPadding(0, 0, 0, 0);

		viewHolder.hideItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls the listener directly, so setListener must have been called before a row
				// is opened and tapped.
				listener.onClick(gmb, position);
			}
		});

		// A chooiseStatue of 0 hides the icon that opens the action part, so such rows cannot be
		// opened.
		if (gmb.getChooiseStatue() == 0) {
			viewHolder.showDeleteClick.setVisibility(View.GONE);
		} else {
			viewHolder.showDeleteClick.setVisibility(View.VISIBLE);
		}

		DisplayImageOptions op = HomeUtil.getHemeUtilNew()
				.getDisplayImageOptions(true, R.mipmap.ic_launcher);
		ImageLoader.getInstance().displayImage(gmb.getHeadurl(),
				viewHolder.userHead, op);
		viewHolder.userNickName.setText(gmb.getNickname());

		return convertView;
	}

	/**
	 * Receives taps on the revealed action part. It stays null until setListener is called.
	 */
	private CancelGroupManagerClickListener listener;

	private class ViewHolder {
		private ImageView showDeleteClick;
		private LinearLayout root;
		private LinearLayout hideItem;
		private TextView userNickName;
		private ImageView userHead;
		private LinearLayout ordinaryItem;
	}

	public interface CancelGroupManagerClickListener {
		/**
		 * bean is the member shown in the tapped row, and position is its index in the data list.
		 */
		void onClick(GroupMemberBean bean, int position);
	}

	public void setListener(CancelGroupManagerClickListener listener) {
		this.listener = listener;
	}

}
