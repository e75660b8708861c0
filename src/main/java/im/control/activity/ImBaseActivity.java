/*
 * Base activity for the IM screens: it creates a logger tagged with the runtime subclass and
 * offers a short-toast helper. Subclasses must call super.onCreate before using the logger.
 */
package im.control.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import im.utils.AltairIMLogUtil;

/**
 * Base基类
 */

public class ImBaseActivity extends AppCompatActivity {

    /**
     * 日志工具类
     */
    protected AltairIMLogUtil mAltairIMLogUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Using getClass() tags logs with the concrete subclass, not this base class.
        mAltairIMLogUtil = new AltairIMLogUtil(this.getClass());
    }

    protected void toast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

}
