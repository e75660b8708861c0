/*
 * AppCompatActivity that only inflates the original-image layout; it loads no image itself and,
 * unlike the ImBaseActivity pages, logs nothing.
 */
package im.control.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.example.administrator.text.R;

public class ViewOriginalImageActivity extends AppCompatActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_view_original_image);
    }
}
