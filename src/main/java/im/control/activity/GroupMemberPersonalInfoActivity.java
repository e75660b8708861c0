/*
 * Shows the profile of one group member. onCreate reads the group and member beans from the
 * launching intent, binds the views, and then asks the server for fresh member details. On
 * success, show() fills in the header, avatar, name, account and role. It also decides which
 * bottom buttons stay visible, based on whether the local user belongs to the group and whether
 * the member is the local user. The header's "more" action opens one of two detail screens for a
 * result, and onActivityResult closes this page when those screens report leaving, removal or
 * dissolution.
 */
package im.control.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.View.HeaderView;
import im.bean.GroupBean;
import im.bean.GroupMemberBean;
import im.model.AltairIM;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.MsgBean;
import im.utils.AltairIMLogUtil;
import im.utils.GroupUtil;
import im.utils.ImUseOtherAPI;
import im.utils.UserInfoUtil;
import im.utils.data.ImSPDatasUtil;

import java.util.HashMap;
import java.util.Map;

import util.HomeUtil;

/**
 * 群聊中群成员点击跳转的个人信息展示页面
 *
 * @group 即时通信
 * @class GroupMemberPersonalInfoActivity
 */
public class GroupMemberPersonalInfoActivity extends ImBaseActivity implements View.OnClickListener {
	/**
	 * 请求码：群成员更多信息页面
	 */
	private static final int CODE_0 = 0;
	/**
	 * 请求码：群成员更多信息页面2
	 */
	private static final int CODE_1 = 1;
	/**
	 * 头像控件
	 */
	private ImageView mIVHead;
	/**
	 * 姓名界面
	 */
	private TextView mTVName;
	/**
	 * 账户界面
	 */
	private TextView mTVAccount;
	/**
	 * 身份界面
	 */
	private TextView mIdentity;
	/**
	 * 群成员对象
	 */
	private GroupMemberBean mGmb;
	/**
	 * 头视图控件
	 */
	private HeaderView mHeaderView;
	/**
	 * id
	 */
	private int mUserId;
	/**
	 * loginid
	 */
	private String mLoginId;
	/**
	 * 群对象
	 */
	private GroupBean mGb;
	/**
	 * 发送消息控件
	 */
	private Button mSendMsg;
	/**
	 * 底部视图完整控件
	 */
	private LinearLayout mBottomView;
	/**
	 * 添加好友按钮
	 */
	private Button mAddFriend;
	/**
	 * 线
	 */
	private LinearLayout mLine;
	/**
	 * 个人账户控件
	 */
	private RelativeLayout mRLAccount;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Entry log; onDestroy writes the matching OUT log.
		mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
		setContentView(R.layout.im_activity_group_member_personalinfo);
		// initDatas and initView must both run before the request, because the request reads mGmb
		// and mGb and its success path calls show(), which writes to the bound views.
		initDatas();
		initView();
		requestUserInfoServerUserInfo();
	}

	/**
	 * 展示
	 *
	 * @param gmb 群成员
	 */
	private void show(GroupMemberBean gmb) {
		// The header is set up only once member data has arrived, so the "more" action does not
		// exist before loading succeeds.
		mHeaderView.initHeaderView(R.color.im_headerview);
		mHeaderView.initRightTextView(getString(R.string.im_more), new HeaderView.HeadViewOnClickListener() {
			@Override
			public void onClick() {
				// The local id is stored as a string and parsed again on every tap;
				// Integer.parseInt throws NumberFormatException if the stored value is not
				// numeric.
				int uid = Integer.parseInt(ImSPDatasUtil.getInstance().getLocalUserid(GroupMemberPersonalInfoActivity.this));
				// Group membership of the viewer picks the detail screen: a member goes to the
				// CODE_0 screen, anyone else to the CODE_1 screen.
				boolean isInGroup = GroupUtil.getInstance().confirmIsInThisGroup(uid, mGb);
				if (isInGroup) {
					jumpToGroupMemberPersonalInfoMoreActivity(mGb, mGmb);
				} else {
					jumpToGroupMemberPersonalInfoMoreActivity2(mGb, mGmb);
				}
			}
		});
		DisplayImageOptions op = HomeUtil.getHemeUtilNew().getDisplayImageOptions(true, R.mipmap.ic_launcher);
		ImageLoader.getInstance().displayImage(gmb.getHeadurl(), mIVHead, op);
		mTVName.setText(gmb.getNickname());
		// String.valueOf turns the account value into text, because setText with a bare int would
		// be read as a resource id.
		String ac = String.valueOf(gmb.getAccount());
		mTVAccount.setText(ac);
		int loginid = Integer.parseInt(ImSPDatasUtil.getInstance().getLocalUserid(this));
		boolean isThisGroup = GroupUtil.getInstance().confirmIsInThisGroup(loginid, mGb);
		if (isThisGroup) {
			// The role label is shown only when the viewer belongs to the group; otherwise the
			// identity row is removed from the layout.
			String identity = GroupUtil.getInstance().analyzeIdentity(this, gmb.getIdentity());
			mIdentity.setText(identity);
		} else {
			mIdentity.setVisibility(View.GONE);
		}
		// When the profile is the viewer's own, the whole bottom bar is hidden and no friendship
		// check is made.
		if (loginid == mGmb.getUserid()) {
			mBottomView.setVisibility(View.GONE);
		} else {
			if (isThisGroup) {
				// For a fellow member, the server is asked whether the two users are already
				// friends. The add-friend button and its divider are hidden when they are (code 0)
				// or the request fails.
				AltairIMRequest.getInstance().requestConfirmIsFriend(
						"" + loginid, "" + mGmb.getUserid(), new AltairIMRequest.ImRequestCallBack() {
							@Override
							public void onSucceed(Object response) {
								MsgBean bean = ImParseResponseDatas.getInstance().parseObject((String) response, MsgBean.class);
								int code = bean.getCode();
								if (code == 0) {
									mLine.setVisibility(View.GONE);
									mAddFriend.setVisibility(View.GONE);
								}
							}

							@Override
							public void onFailure(String error) {
								mLine.setVisibility(View.GONE);
								mAddFriend.setVisibility(View.GONE);
							}
						});
			} else {
				// A viewer outside the group loses the send-message button and divider, while
				// add-friend stays visible.
				mSendMsg.setVisibility(View.GONE);
				mLine.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 跳转到群成员更多信息页面
	 */
	private void jumpToGroupMemberPersonalInfoMoreActivity2(GroupBean gb, GroupMemberBean gmb) {
		Intent intent = new Intent(this, GroupMemberPersonalInfoMoreActivity2.class);
		intent.putExtra("GroupBean", gb);
		intent.putExtra("GroupMemberBean", gmb);
		// The request code tells onActivityResult which screen returned, so the two screens'
		// results are handled differently.
		startActivityForResult(intent, CODE_1);
	}

	/**
	 * 跳转到群成员更多信息页面
	 */
	private void jumpToGroupMemberPersonalInfoMoreActivity(GroupBean gb, GroupMemberBean gmb) {
		Intent intent = new Intent(this, GroupMemberPersonalInfoMoreActivity.class);
		intent.putExtra("GroupBean", gb);
		intent.putExtra("GroupMemberBean", gmb);
		startActivityForResult(intent, CODE_0);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mHeaderView = new HeaderView(this);
		mIVHead = (ImageView) findViewById(R.id.iagmp_iv_head);
		mTVName = (TextView) findViewById(R.id.iagmp_tv_name);
		mTVAccount = (TextView) findViewById(R.id.iagmp_tv_account);
		mRLAccount = (RelativeLayout) findViewById(R.id.iagmp_rl_account_state);
		mIdentity = (TextView) findViewById(R.id.iagmp_tv_identity);
		mBottomView = (LinearLayout) findViewById(R.id.iagmp_ll_bottom_view);
		mAddFriend = (Button) findViewById(R.id.iagmp_bt_add_friend);
		mLine = (LinearLayout) findViewById(R.id.iagmp_ll_line);
		mSendMsg = (Button) findViewById(R.id.iagmp_bt_send_msg);
		mRLAccount.setOnClickListener(this);
		mAddFriend.setOnClickListener(this);
		mSendMsg.setOnClickListener(this);

	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		mLoginId = ImSPDatasUtil.getInstance().getLocalUserid(this);
		Intent i = getIntent();
		// The extra keys must match the ones the jump methods and callers write: "GroupBean" and
		// "GroupMemberBean".
		mGb = i.getParcelableExtra("GroupBean");
		mGmb = i.getParcelableExtra("GroupMemberBean");
	}

	/**
	 * 请求服务器获取群成员信息
	 */
	private void requestUserInfoServerUserInfo() {
		// The loading dialog is dismissed in both callbacks, so it always closes once the request
		// finishes.
		final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this, getString(R.string.im_loading));
		String loginid = ImSPDatasUtil.getInstance().getLocalUserid(this);
		UserInfoUtil.getInstance(this).getGroupMemberInfo("" + mGmb.getUserid(), loginid, String.valueOf(mGb.getGroupid()), new AltairIMClient.ResultCallback<GroupMemberBean>() {
			@Override
			public void onSuccess(GroupMemberBean member) {
				dialog.dismiss();
				// The server copy replaces the intent bean, so later clicks, jumps and the friend
				// request use the refreshed data.
				mGmb = member;
				show(mGmb);
			}

			@Override
			public void onError(GroupMemberBean member) {
				dialog.dismiss();
				toast(getString(R.string.im_loading_failure));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iagmp_bt_add_friend:
				requestIMServerAddFriend();
				break;
			case R.id.iagmp_bt_send_msg:
				// Opens a private chat keyed by the member's user id, shown under their nickname.
				AltairIM.getInstance().startPrivateChat(this, "" + mGmb.getUserid(), mGmb.getNickname());
				break;
		}
	}

	/**
	 * 添加好友
	 */
	private void requestIMServerAddFriend() {
		final Dialog dialog = ImUseOtherAPI.getInstance().useDialog(this, getString(R.string.im_send_loading));
		Map<String, Object> p = new HashMap<>();
		// The request body pairs the local user id string with the member's numeric id as the
		// friend.
		p.put("userid", mLoginId);
		p.put("friendid", mGmb.getUserid());
		AltairIMRequest.getInstance().doPostIm(GroupMemberPersonalInfoActivity.class, "http://203.0.113.10:8080/altair_chat/chat/tofriend.do", p, new AltairIMClient.ResultCallback<String>() {
			@Override
			public void onSuccess(String result) {
				dialog.dismiss();
				// parseMsgBean reduces the reply to a success flag; on false nothing is shown and
				// the dialog is already closed.
				boolean addFriendResult = ImParseResponseDatas.getInstance().parseMsgBean(result);
				if (addFriendResult) {
					if (!("" + mGmb.getUserid()).equals(mLoginId)) {
						AltairIM.getInstance().notifyFriendlistAdd(GroupMemberPersonalInfoActivity.this);
						finish();
					}
					toast(getString(R.string.im_send_succeed));
				}
			}

			@Override
			public void onError(String error) {
				dialog.dismiss();
				toast(getString(R.string.im_send_failure));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A return without data, such as backing out of the detail screen, is ignored.
		if (data != null) {
			switch (requestCode) {
				case CODE_0:
					// The CODE_0 result is always passed up to this page's caller under CODE_1,
					// before deciding whether to close.
					setResult(CODE_1, data);
					boolean exit = data.getBooleanExtra("exit", false);
					// The page closes when the detail screen reports "exit" or returns a non-null
					// "remove" member, since the profile may no longer apply.
					if (exit) {
						finish();
					}
					GroupMemberBean gmb = data.getParcelableExtra("remove");
					if (gmb != null) {
						finish();
					}
					break;
				case CODE_1:
					// From the non-member screen, the result is forwarded and the page closed only
					// when the "exit" flag is true.
					boolean isDissolve = data.getBooleanExtra("exit", false);
					if (isDissolve) {
						setResult(CODE_1, data);
						finish();
					}
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Exit log paired with the one in onCreate.
		mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
	}
}
