/*
 * Plain FragmentActivity that only inflates the sub-conversation list layout, without
 * ImBaseActivity or its entry and exit logging.
 */
package im.control.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.administrator.text.R;

public class SubConversationListActivtiy extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_subconversationlist);
    }
}
