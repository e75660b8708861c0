/*
 * Builds a "more" page with a header and one clickable row, reading the GroupBean and
 * GroupMemberBean extras on creation. The order in onCreate matters: initView creates mHeaderView
 * and finds the row, and show then sets the header title, so calling show first would dereference
 * a null header.
 */
package im.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.bean.GroupBean;
import im.bean.GroupMemberBean;
import im.utils.AltairIMLogUtil;

public class GroupMemberPersonalInfoMoreActivity2 extends ImBaseActivity implements View.OnClickListener {
    private HeaderView mHeaderView;
    private RelativeLayout mMoreDatasClick;
    private GroupBean mGb;
    private GroupMemberBean mGmb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_group_member_personalinfo_more2);
        initDatas();
        initView();
        show();
    }

    private void show() {
        mHeaderView.initPageName(getString(R.string.im_more));
    }

    private void initView() {
        mHeaderView = new HeaderView(this);
        // The row is wired to this activity's onClick, which switches on the clicked view's id.
        mMoreDatasClick = (RelativeLayout) findViewById(R.id.iagmpm2_rl_more_datas_click);
        mMoreDatasClick.setOnClickListener(this);
    }

    private void initDatas() {
        Intent intent = getIntent();
        mGb = intent.getParcelableExtra("GroupBean");
        mGmb = intent.getParcelableExtra("GroupMemberBean");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iagmpm2_rl_more_datas_click:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the IN log in onCreate, marking the end of this page's lifetime.
        mAltairIMLogUtil.logInfo("onDestroy",AltairIMLogUtil.PassagewayType.OUT, new String[0], new String[0]);
    }
}
