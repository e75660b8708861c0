/*
 * Base for group screens; onCreate only delegates to ImBaseActivity, so logger setup still happens
 * there.
 */
package im.control.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 描述：群界面的BaseActivity
 */

public class ImBaseGroupActivity extends ImBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
