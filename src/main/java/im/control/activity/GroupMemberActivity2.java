/*
 * Shows the members of the GroupBean passed under "GroupBean" in a plain list. A tap on any member
 * opens a dialog that prompts the user to apply to join the group. initDatas must run before show,
 * because the adapter is built from mGb.
 */
package im.control.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.bean.GroupBean;
import im.control.adapter.GroupMemberAdapter2;
import im.utils.AltairIMLogUtil;

/**
 * 群成员列表界面，点击成员时提示申请加群
 */
public class GroupMemberActivity2 extends ImBaseActivity {

    private HeaderView mHeaderView;
    private ListView mMemberList;
    private GroupMemberAdapter2 mAdapter;
    private GroupBean mGb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_group_member2);
        initDatas();
        initView();
        show();
    }

    private void show() {
        mHeaderView.initPageName(getString(R.string.im_group_member));

        // The adapter is built from the whole group bean rather than from a member list.
        mAdapter = new GroupMemberAdapter2(this, mGb);
        mMemberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is the same for every position; the tapped member is never read.
                AlertDialog.Builder builder = new AlertDialog.Builder(GroupMemberActivity2.this);
                builder.setMessage(getString(R.string.im_join_tip));
                builder.setNegativeButton(getString(R.string.im_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The apply button closes the dialog and then this screen; this handler sends no
                // request.
                builder.setPositiveButton(getString(R.string.im_apply_for_join_group), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.show();
            }
        });
        // Setting the adapter after the listener has no effect on either, because ListView keeps
        // them separately.
        mMemberList.setAdapter(mAdapter);
    }

    private void initDatas() {
        mGb = getIntent().getParcelableExtra("GroupBean");
    }

    private void initView() {
        mHeaderView = new HeaderView(this);
        mMemberList = (ListView) findViewById(R.id.iagmember2_rc_memberlist);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
