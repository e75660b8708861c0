/*
 * Builds a drop-down menu of up to four entries from a list of tab-bar items and opens a screen
 * when one is tapped. The constructor inflates the content view and hands it to setPopWindow for
 * size, focus, background and animation. It then fills rows 1 to 4 with titles and icons from list
 * items 0 to 3, and wires each row to onEntryClick with its index. showPopupWindow toggles the
 * window under an anchor view, and onEntryClick dismisses it before branching on the item's type
 * string.
 */
package view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.MyApplication;

import com.example.administrator.text.R;

import data.SharedPreferencesUtils;

import entity.Home;

import java.util.List;

import util.BitmapUtil;
import util.JumpActivityUtils;
import util.LogUtil;

import view.diaLogView.EntryPromptDialog;

/**
 * 更多窗口弹出
 */
public class MorePopWindow extends PopupWindow {
    /**
     * Rows, labels and images are paired by suffix: row N shows list item N-1.
     */
    private TextView mTV1, mTV2, mTV3, mTV4, mTV;
    private Context mContext;
    private ImageView mImageView1, mImageView2, mImageView3,mImageView4;
    private LinearLayout mLLayout1, mLLayout2, mLLayout3,mLLayout4;
    //    传过来的类容
    private List<Home.ComboBoxTapBarBean> mComboBoxTapBarBeen;
    private boolean mjudge = true;
    /**
     * Holds this popup so onEntryClick can dismiss it; set in the constructor.
     */
    private MorePopWindow mMorePopWindow;
    private View conentView;

    public MorePopWindow(final Activity context, List<Home.ComboBoxTapBarBean> comboBoxTapBarBeen) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.more_popup_dialog, null);
        // Must run after conentView is inflated, because setPopWindow installs it as the content
        // view.
        setPopWindow(context);
        mComboBoxTapBarBeen = comboBoxTapBarBeen;
        mContext = context;
        mMorePopWindow = this;
        LogUtil.eE("BarBeen", mComboBoxTapBarBeen.size() + "");
        // With an empty list no view is looked up or filled, so the layout shows as inflated and
        // no row gets a click listener. Items past the fourth are ignored.
        if (mComboBoxTapBarBeen.size() != 0) {
            mLLayout1 = (LinearLayout) conentView.findViewById(R.id.linear_popup_1);
            mLLayout2 = (LinearLayout) conentView.findViewById(R.id.linear_popup_2);
            mLLayout3 = (LinearLayout) conentView.findViewById(R.id.linear_popup_3);
            mLLayout4 = (LinearLayout) conentView.findViewById(R.id.linear_popup_4);
            mTV1 = (TextView) conentView.findViewById(R.id.text_popup_1);
            mTV2 = (TextView) conentView.findViewById(R.id.text_popup_2);
            mTV3 = (TextView) conentView.findViewById(R.id.text_popup_3);
            mTV4 = (TextView) conentView.findViewById(R.id.text_popup_4);
            mTV = (TextView) conentView.findViewById(R.id.text_popup);
            mImageView1 = (ImageView) conentView.findViewById(R.id.image_popup_1);
            mImageView2 = (ImageView) conentView.findViewById(R.id.image_popup_2);
            mImageView3 = (ImageView) conentView.findViewById(R.id.image_popup_3);
            mImageView4 = (ImageView) conentView.findViewById(R.id.image_popup_4);
            mTV1.setText(mComboBoxTapBarBeen.get(0).getTitle());
            // Rows beyond the list size are hidden. For example, a list of two keeps rows 1 and 2
            // and sets rows 3 and 4 to GONE, so the menu shrinks with the data.
            if (mComboBoxTapBarBeen.size() <= 1) {
                mLLayout2.setVisibility(View.GONE);
            } else {
                mTV2.setText(mComboBoxTapBarBeen.get(1).getTitle());
            }
            if (mComboBoxTapBarBeen.size() <= 2) {
                mLLayout3.setVisibility(View.GONE);
            } else {
                mTV3.setText(mComboBoxTapBarBeen.get(2).getTitle());
            }
            if (mComboBoxTapBarBeen.size() <= 3) {
                mLLayout4.setVisibility(View.GONE);
            } else {
                mTV4.setText(mComboBoxTapBarBeen.get(3).getTitle());
            }
            // A non-empty icon string is loaded through BitmapUtil with homepage_icon as the
            // placeholder. An empty one falls back to a built-in image chosen by the item's type.
            // Each shown item needs a non-null icon, since equals is called on it.
            if (!mComboBoxTapBarBeen.get(0).getIcon().equals("")) {
                BitmapUtil.newBitmap().showBitmap(mContext, mComboBoxTapBarBeen.get(0).getIcon(), mImageView1, R.mipmap.homepage_icon, null);
            } else {
                setDefaultIcon(0, mImageView1);
            }
            // These size checks mirror the visibility checks above, so no index past the end of
            // the list is read.
            if (mComboBoxTapBarBeen.size() > 1) {
                if (!mComboBoxTapBarBeen.get(1).getIcon().equals("")) {
                    BitmapUtil.newBitmap().showBitmap(mContext, mComboBoxTapBarBeen.get(1).getIcon(), mImageView2, R.mipmap.homepage_icon, null);
                } else {
                    setDefaultIcon(1, mImageView2);
                }
            }
            if (mComboBoxTapBarBeen.size() > 2) {
                if (!mComboBoxTapBarBeen.get(2).getIcon().equals("")) {
                    BitmapUtil.newBitmap().showBitmap(mContext, mComboBoxTapBarBeen.get(2).getIcon(), mImageView3, R.mipmap.homepage_icon, null);
                } else {
                    setDefaultIcon(2, mImageView3);
                }
            }
            if (mComboBoxTapBarBeen.size() > 3) {
                if (!mComboBoxTapBarBeen.get(3).getIcon().equals("")) {
                    BitmapUtil.newBitmap().showBitmap(mContext, mComboBoxTapBarBeen.get(3).getIcon(), mImageView4, R.mipmap.homepage_icon, null);
                } else {
                    setDefaultIcon(3, mImageView4);
                }
            }
            // Each listener passes its fixed row index. Rows set to GONE cannot be tapped, so the
            // index passed always exists in the list.
            mLLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEntryClick(0);
                }
            });
            mLLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEntryClick(1);
                }
            });
            mLLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEntryClick(2);
                }
            });
            mLLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEntryClick(3);
                }
            });
        }
    }

    /**
     * 设置图片内容
     */
    private void setDefaultIcon(int i, ImageView imageView) {
        // Sets the picture as a background resource rather than the image source, keyed on the
        // item's type. baozhang and tianjiahaoyou share the same drawable, and any other type
        // leaves the image untouched.
        if (mComboBoxTapBarBeen.get(i).getType().equals("zhifu")) {
            imageView.setBackgroundResource(R.mipmap.popup_about);
        } else if (mComboBoxTapBarBeen.get(i).getType().equals("saoyisao")) {
//            扫一扫
            imageView.setBackgroundResource(R.mipmap.popup_share);
        } else if (mComboBoxTapBarBeen.get(i).getType().equals("baozhang")) {
//            保障
            imageView.setBackgroundResource(R.mipmap.popup_cooperation);
        } else if (mComboBoxTapBarBeen.get(i).getType().equals("tianjiahaoyou")) {
//            添加好友
            imageView.setBackgroundResource(R.mipmap.popup_cooperation);
        }

    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: calling it while open closes the window instead of reopening it. The x
        // offset is half the anchor's layout-param width, so 200 px gives 100; MATCH_PARENT (-1)
        // gives 0 by integer division.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * 设置窗口弹出的格式
     *
     * @param context 屏幕
     */
    public void setPopWindow(Activity context) {
        context.getWindowManager().getDefaultDisplay().getHeight();
        // Width is half the display width less 20 px, so a 1080 px display gives 1080 / 2 - 20 =
        // 520.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w / 2 - 20);
        // 设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Together with setFocusable, this lets a touch outside the window dismiss it.
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);
        // update() only acts on a window that is already showing. When called from the
        // constructor, these settings take effect on the first show.
        this.update();
        LogUtil.eE("Window", "setPopWindow");
    }

    /**
     * 设置点击事件的跳转
     *
     * @param position 位置
     */
    private void onEntryClick(int position) {
        // Dismisses before dispatching, so the menu closes whichever branch runs, including an
        // unrecognised type that opens nothing.
        mMorePopWindow.dismiss();
        LogUtil.eE("position", mComboBoxTapBarBeen.get(position).getType());
        LogUtil.eE("position", mComboBoxTapBarBeen.get(position).getUrl());
        if (mComboBoxTapBarBeen.get(position).getType().equals("saoyisao")) {
            JumpActivityUtils.jumpZXing(mContext);
        } else if (mComboBoxTapBarBeen.get(position).getType().equals("zhifu")) {
            JumpActivityUtils.jumpWebView(mContext, mComboBoxTapBarBeen.get(position).getUrl(), mComboBoxTapBarBeen.get(position).getTitle());
        } else if (mComboBoxTapBarBeen.get(position).getType().equals("baozhang")) {
//            保障
            String id = (String) SharedPreferencesUtils.getParam(mContext, "userid", "");
            String token = (String) SharedPreferencesUtils.getParam(mContext, "token", "");
            // Id and token are read from SharedPreferences with "" as the default and appended as
            // a query string. A URL "page" with id 7 and token abc becomes "page?id=7&token=abc";
            // with nothing stored it becomes "page?id=&token=".
            String url = mComboBoxTapBarBeen.get(position).getUrl() + "?id=" + id + "&token=" + token;
            LogUtil.eE("Gson", mComboBoxTapBarBeen.get(position).getUrl());
            JumpActivityUtils.jumpWebView(mContext, url, mComboBoxTapBarBeen.get(position).getTitle());
        } else if (mComboBoxTapBarBeen.get(position).getType().equals("tianjiahaoyou")) {//            添加好友
//            如果没有登陆弹出登陆提示
            if (MyApplication.getApp().getStatus() == 0) {
                // A status of 0 shows a prompt dialog built with the "ENTRYHINT" key instead of
                // the friends screen; any other status goes straight to jumpFriends.
                EntryPromptDialog entryPromptDialog = new EntryPromptDialog(mContext, "ENTRYHINT", "");
                entryPromptDialog.show();
            } else {
                JumpActivityUtils.jumpFriends(mContext);
            }
        }
    }
}
