/*
 * Lists a group's members, taken from the GroupBean passed in the launching Intent under
 * "GroupBean", and opens a member's personal info page on tap. onCreate must run initDatas and
 * initView before show, because show reads mGb's member list and fills the ListView.
 */
package im.control.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.administrator.text.R;

import im.View.HeaderView;
import im.bean.GroupBean;
import im.bean.GroupMemberBean;
import im.control.adapter.GroupManagerAdapter;
import im.utils.AltairIMLogUtil;
import im.utils.JumpToOtherPage;

/**
 * 小频道组织者
 */
public class GroupManagerAcitity extends ImBaseActivity{
    private ListView mManagerList;
    private GroupManagerAdapter mAdapter;
    private GroupBean mGb;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_group_manager);
        initDatas();
        initView();
        show();
    }

    private void show() {
        // The adapter and the click handler share one member list, so a tapped position maps
        // straight to the member that is handed to the info page along with the whole group.
        mAdapter = new GroupManagerAdapter(this,mGb.getMemberList());
        mManagerList.setAdapter(mAdapter);
        mManagerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JumpToOtherPage.getInstance().jumpToGroupMemberPersonalInfoActivity(GroupManagerAcitity.this, mGb,mGb.getMemberList().get(position));
            }
        });
    }

    private void initView() {
        HeaderView mHeaderView = new HeaderView(this);
        mManagerList = (ListView) findViewById(R.id.iagmanager_lv_manager);
        mHeaderView.initPageName(getString(R.string.im_manager));
    }

    private void initDatas() {
        // The launcher must supply this extra, because show dereferences mGb with no null check.
        mGb = getIntent().getParcelableExtra("GroupBean");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAltairIMLogUtil.logInfo("onDestroy", AltairIMLogUtil.PassagewayType.OUT, new String[0], null);
    }
}
