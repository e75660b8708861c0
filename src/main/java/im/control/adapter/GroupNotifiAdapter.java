/*
 * Backs a flat list of group notifications. Each row shows the sender's avatar and nickname, a
 * content line built from the group name, and either an agree button or a status label, chosen by
 * the bean's statue. A tap on agree forwards the row position and the statue captured at bind time
 * to the AgreeListener registered through setAgreeListener. The click handler calls that listener
 * directly, so it needs to be set before any agree button is tapped.
 */
package im.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.bean.GroupNotifiBean;

import java.util.ArrayList;

import util.HomeUtil;

public class GroupNotifiAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<GroupNotifiBean> mDatas;

	public GroupNotifiAdapter(Activity activity,
			ArrayList<GroupNotifiBean> datas) {
		this.mActivity = activity;
		this.mDatas = datas;
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		// Uses the usual holder pattern: inflate and find views once, then reuse the holder from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.im_item_group_notifi, null);
			holder = new ViewHolder();
			convertView.setTag(holder);

			holder.head = (ImageView) convertView
					.findViewById(R.id.im_iv_user_head4);
			holder.name = (TextView) convertView.findViewById(R.id.im_tv_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.im_tv_content);
			holder.agree = (Button) convertView.findViewById(R.id.im_bt_agree);
			holder.statue = (TextView) convertView
					.findViewById(R.id.im_tv_statue);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GroupNotifiBean bean = mDatas.get(position);
		String userheadurl = bean.getSendHeadUrl();
		String username = bean.getSendNickName();
		// The statue is captured as final at bind time, so the click reports the value the row was
		// drawn with.
		final int statue = bean.getStatue();
		String groupName = bean.getGroupName();

		DisplayImageOptions op = HomeUtil.getHemeUtilNew()
				.getDisplayImageOptions(true, R.mipmap.ic_launcher);
		// Content stays null for statue -1, for 2, and for any value outside -1..3. Setting null
		// text leaves the content line empty.
		String content = null;

		// Example: statue 0 with group name G shows the agree button and the text im_invite + two
		// spaces + G. Statue 1 shows the joined label with the same text, and statue 3 shows agree
		// with the apply-for-join text instead.
		if (-1 == statue) {
			holder.agree.setVisibility(View.GONE);
			holder.statue.setVisibility(View.GONE);
		} else if (0 == statue) {
			holder.agree.setVisibility(View.VISIBLE);
			holder.statue.setVisibility(View.GONE);
			content = mActivity.getString(R.string.im_invite) + "  "
					+ groupName;
		} else if (1 == statue) {
			holder.agree.setVisibility(View.GONE);
			holder.statue.setVisibility(View.VISIBLE);
			holder.statue.setText(mActivity.getString(R.string.im_joined));
			content = mActivity.getString(R.string.im_invite) + "  "
					+ groupName;
		} else if (2 == statue) {
			holder.agree.setVisibility(View.GONE);
			holder.statue.setVisibility(View.GONE);
			holder.statue.setText(mActivity.getString(R.string.im_refused));
		} else if (3 == statue) {
			holder.agree.setVisibility(View.VISIBLE);
			holder.statue.setVisibility(View.GONE);
			content = mActivity.getString(R.string.im_apply_for_join) + "  "
					+ groupName;
		}

		holder.name.setText(username);
		holder.content.setText(content);
		ImageLoader.getInstance().displayImage(userheadurl, holder.head, op);

		// A new listener is attached on every bind. It replaces the one left on a recycled row, so
		// the click reports this row's position and statue.
		holder.agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				agreeListener.onClick(position, statue);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private ImageView head;
		private TextView name;
		private TextView content;
		private Button agree;
		private TextView statue;
	}

	/**
	 * Receives agree taps. It stays null until setAgreeListener is called.
	 */
	private AgreeListener agreeListener;

	/**
	 * position is the row index in the data list, and statue is the notification's statue value as
	 * rendered.
	 */
	public interface AgreeListener {
		void onClick(int position, int statue);
	}

	public void setAgreeListener(AgreeListener agreeListener) {
		this.agreeListener = agreeListener;
	}

}
