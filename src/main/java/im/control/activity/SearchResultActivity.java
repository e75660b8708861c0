/*
 * Logs entry on create and shows the im_activity_search_result layout; it holds no state and
 * handles no input.
 */
package im.control.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.administrator.text.R;

import im.utils.AltairIMLogUtil;

public class SearchResultActivity extends ImBaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAltairIMLogUtil.logInfo("onCreate", AltairIMLogUtil.PassagewayType.IN, new String[0], new String[0]);
        setContentView(R.layout.im_activity_search_result);
    }
}
