/*
 * Base for detail screens. initDatas reads an AltairIMConversation from the "conversation" extra,
 * stores its id, nickname and avatar url, and binds them to the avatar and nickname views. A
 * subclass must set a layout containing those view ids before calling initDatas, and the caller
 * must supply the extra.
 */
package im.control.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.text.R;

import im.bean.AltairIMConversation;

import util.BitmapUtil;

/**
 * Base基类
 */

public class ImBaseDetailsActivity extends ImBaseActivity {

    protected ImageView mHeadPortrait;
    protected TextView mNickName;
    protected String mHeadurl;
    protected String mId;
    protected String mName;

    /**
     * 初始化控件
     */
    protected void initDetailsView(String headurl ,String name) {

        mHeadPortrait = (ImageView) findViewById(R.id.im_details_head_portrait);
        mNickName = (TextView) findViewById(R.id.im_details_nickname);
        mNickName.setText(name);
        // Loads the avatar from the url, with homepage_icon as the fallback image.
        BitmapUtil.newBitmap().showBitmap(this, headurl, mHeadPortrait, R.mipmap.homepage_icon, null);
    }

    protected void initDatas() {

        AltairIMConversation conversation = getIntent().getParcelableExtra("conversation");

        mId = String.valueOf(conversation.getUserid());
        mName = conversation.getNickname();
        mHeadurl = conversation.getHeadurl();
        // If the nickname or avatar url is missing, the fields stay set but the views are not
        // bound.
        if(mId==null||mName==null||mHeadurl==null){
            return ;
        }
        initDetailsView(mHeadurl,mName);
    }
}
