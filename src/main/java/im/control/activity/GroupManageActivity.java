/*
 * Shows the management menu for one group received in the Intent extra "GroupBean". It offers an
 * entry to edit the group's details and, only for the group owner, an entry to set managers along
 * with the current manager count. Both entries launch child screens for a result, with request
 * code 0 for editing and 1 for managers. Returned edits are copied into mGb and passed back with
 * result code 1, and manager data is passed back the same way when any were removed, so the
 * calling screen can refresh.
 */
package im.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.bean.GroupBean;
import im.utils.AltairIMLogUtil;
import im.utils.GroupUtil;
import im.utils.data.ImSPDatasUtil;

/**
 * 群组管理界面
 */

public class GroupManageActivity extends ImBaseActivity implements View.OnClickListener {

    private HeaderView mHeaderView;

    private RelativeLayout mEditGroupClick, mSetGroupManagerClick;

    private TextView mGroupManagerNum;

    /**
     * Group shared with both child screens; edit results are written into it in place.
     */
    private GroupBean mGb;

    /**
     * Used as request codes for the two child screens; CODE_1 is also the result code sent back.
     */
    private static final int CODE_0 = 0;
    private static final int CODE_1 = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate",AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_group_manage);
        // initDatas and initView both run before show, which reads mGb and the views.
        initDatas();
        initView();
        show();
    }

    private void initDatas() {
        mGb = getIntent().getParcelableExtra("GroupBean");
    }

    private void show() {
        mHeaderView.initPageName(getString(R.string.im_manager_group));
        //如果是群主，设置管理员数目，否则设置管理员数目不可见
        int loginId = Integer.parseInt(ImSPDatasUtil.getInstance().getLocalUserid(this));
        if (GroupUtil.getInstance().confirmIsGroupOwner(loginId, mGb)) {
            setGroupManagerNum(GroupUtil.getInstance().getGroupManagerNum(mGb));
            mSetGroupManagerClick.setVisibility(View.VISIBLE);
        } else {
            // Non-owners never see the manager entry, so they can only reach the edit screen.
            mSetGroupManagerClick.setVisibility(View.GONE);
        }
    }

    private void setGroupManagerNum(int num) {
        // Example: num 3 gives "3" followed by the suffix string.
        String managerNum = num + getString(R.string.im_group_manager_num);
        mGroupManagerNum.setText(managerNum);
    }

    private void initView() {
        mHeaderView = new HeaderView(this);
        mGroupManagerNum = (TextView) findViewById(R.id.im_group_manager_num1);
        mEditGroupClick = (RelativeLayout) findViewById(R.id.im_rl_edit_group_datas_click1);
        mSetGroupManagerClick = (RelativeLayout) findViewById(R.id.im_set_group_manager1);
        //点击事件
        mEditGroupClick.setOnClickListener(this);
        mSetGroupManagerClick.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_rl_edit_group_datas_click1:
                //编辑资料
                editGroupDatasMethod();
                break;
            case R.id.im_set_group_manager1:
                //设置管理员
                setGroupManagerMethod();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_0:
                //返回编辑界面
                if (data != null) {
                    GroupBean groupBean = data.getParcelableExtra("GroupBean");
                    // Only introduction, name and head image are copied; other fields of mGb keep
                    // their values.
                    mGb.setGroupIntroduce(groupBean.getGroupIntroduce());
                    mGb.setGroupname(groupBean.getGroupname());
                    mGb.setGroupHeadurl(groupBean.getGroupHeadurl());
                    // The child's data Intent is forwarded unchanged to the caller.
                    setResult(CODE_1, data);
                }
                break;
            case CODE_1:
                //设置管理员
                if (data != null) {
                    // Defaults to 0 when the extra is absent.
                    int num = data.getIntExtra("ManagerNum", 0);
                    //不为空，则更新数目
                    setGroupManagerNum(num);
                    //如果有删除人数，将结果返回给上一个界面
                    int removeNum = data.getIntExtra("removeNum", 0);
                    // A changed count alone is not reported upward; only removals set a result.
                    if (removeNum != 0) {
                        setResult(CODE_1, data);
                    }
                }
                break;
        }
    }

    private void editGroupDatasMethod() {
        Intent intent = new Intent(this, GroupDatasEditActivity.class);
        // The edit screen receives the group under "groupinfo", while the manager screen gets it
        // under "GroupBean".
        intent.putExtra("groupinfo", mGb);
        startActivityForResult(intent, CODE_0);
    }

    private void setGroupManagerMethod() {
        Intent intent = new Intent(this, GroupSetManagerActivity.class);
        intent.putExtra("GroupBean", mGb);
        startActivityForResult(intent, CODE_1);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy",AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
