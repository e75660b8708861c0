/*
 * Home-page header banner: a LoopViewPager inflated from custem_headview, with a row of indicator
 * dots below it. loadDatas builds the adapter from the banner text and picture lists and creates
 * the dots. When auto play is on, it starts a Handler message chain that advances one page every
 * mVPSpeed milliseconds. A page-change listener maps pager positions back to a dot index, and a
 * touch listener pauses rotation on press and re-arms it on release or cancel. setAutoPlay and
 * setFragmentManager must be called before loadDatas, because the adapter and the first message
 * read them. getOnDestroy drops pending messages and the dot list.
 */
package view;

import adapter.ViewPagerHome;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.text.R;

import entity.HomeZhuYe;

import java.util.ArrayList;
import java.util.List;

import util.HomeUtil;
import util.LogUtil;

/**
 * 主页的头停靠的控件
 */

public class CustomViewPager extends FrameLayout {
    private List<ImageView> mListIv = new ArrayList<>();
    private LoopViewPager mLoopViewPager;
    /**
     * Delay in milliseconds between automatic page turns; it is static, so every instance uses the
     * same speed.
     */
    private static int mVPSpeed = 4000; // viewpager的循环切换速度
    /**
     * 开启轮询
     */
    public static final int MSG_UPDATE_IMAGE = 1;
    /**
     * 停止轮询
     */
    public static final int MSG_KEEP_SILENT = 2;
    /**
     * Static, so the last selected dot index is shared by all instances and carries over between
     * loadDatas calls.
     */
    private static int mCurrentIndex = 0; // 记录滑动到某页的位置
    private LinearLayout mLinearLayout; //用于容器添加小圆点
    private Context mContext;
    private FragmentManager mFragmentManager;
    private boolean mAutoPlay = false;

    /**
     * 获取是否开启轮播
     *
     * @param autoPlay
     */
    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
    }

    /**
     * Only the attribute-set constructor calls init and stores mContext; this one leaves the
     * pager, the dot container and the context unset.
     */
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Removing every pending message ends the auto-play chain, so no page turn fires after
     * teardown.
     */
    public void getOnDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mListIv != null) {
            mListIv.clear();
        }

    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the view. Each handled message first drops every queued MSG_UPDATE_IMAGE, so at most
     * one advance stays pending even when touch events queue extra ones.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mHandler.hasMessages(MSG_UPDATE_IMAGE)) {
                mHandler.removeMessages(MSG_UPDATE_IMAGE);
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_IMAGE:
                    // 切换到下一页
                    if (mAutoPlay && mStart) {
                        // Moves one page forward, then re-posts itself; the chain continues only
                        // while both mAutoPlay and mStart are true.
                        mLoopViewPager.setCurrentItem(mLoopViewPager.getCurrentItem() + 1);
                        // 不断循环
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, mVPSpeed);
                    }
                    break;
                // Clearing mStart makes the next MSG_UPDATE_IMAGE neither advance nor re-post,
                // which halts rotation until a touch release sets mStart again.
                case MSG_KEEP_SILENT:
                    mStart = false;
                    break;
            }
        }
    };

    private boolean mStart;
    private int mCount;
    private int mPosition;
    private boolean mSlide;


    public void loadDatas(List<HomeZhuYe.BannerModelsBean.TextModelsBean> list, List<HomeZhuYe.BannerModelsBean.PicModelsBean> imagelist) {
        final List<HomeZhuYe.BannerModelsBean.TextModelsBean> mListString = list;
        final List<HomeZhuYe.BannerModelsBean.PicModelsBean> mListImage = imagelist;
        // A null list of either kind leaves the view untouched. An empty picture list likewise
        // adds no adapter and no listeners.
        if (mListString == null || mListImage == null) {
            return;
        }
        if (mListImage.size() != 0) {
            ViewPagerHome mViewPagerHome = new ViewPagerHome(mContext, mFragmentManager, mListString, mListImage);
            mLoopViewPager.setAdapter(mViewPagerHome);
            // The pager starts at the item equal to the picture count; for example, 3 pictures
            // start at item 3.
            mLoopViewPager.setCurrentItem(mListImage.size());
            // With any text entries, dots are built and auto play starts even for one picture.
            // Without text, both happen only when there are at least two pictures.
            if (mListString.size() > 0) {
                if (mAutoPlay) {
                    mStart = true;
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, mVPSpeed);
                }
                HomeUtil.getHemeUtilNew().getViewPagerCircularDot(mContext, R.drawable.home_viewpager, false, true, mListImage, mListIv, mLinearLayout);
                // Selects the first dot, which relies on the helper having filled mListIv.
                mListIv.get(0).setSelected(true);
            } else {
                if (mListImage.size() > 1) {
                    if (mAutoPlay) {
                        mStart = true;
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, mVPSpeed);
                    }
                    HomeUtil.getHemeUtilNew().getViewPagerCircularDot(mContext, R.drawable.home_viewpager, false, false, mListImage, mListIv, mLinearLayout);
                    mListIv.get(0).setSelected(true);
                }
            }
            // 添加页面切换监听
            mLoopViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrolled(int i, float v, int i2) {
                }

                public void onPageSelected(int position) {
                    if (mListImage.size() <= 0) {
                        return;
                    }
                    // 计算页面总数
                    if (mListString.size() > 0) {
                        mCount = mListImage.size() + 1;
                    } else {
                        mCount = mListImage.size();
                    }
                    // 获取当前位置
                    mPosition = position - 1;
                    // 判断是否小于0
                    if (mPosition < 0) {
                        mPosition = mPosition + mCount;
                    } else {
                        mPosition = position % mCount;
                    }
                    // 设置position位置的圆点样式
                    mListIv.get(0).setSelected(false);
                    if (mCurrentIndex < mListIv.size()) {
                        mListIv.get(mCurrentIndex).setSelected(false);
                    }
                    mCurrentIndex = mPosition;
                    LogUtil.eE("Position", "      " + mPosition);
                    if (mPosition < mListIv.size()) {
                        mListIv.get(mPosition).setSelected(true);
                    }
                }

                public void onPageScrollStateChanged(int state) {

                }
            });
            // 设置触摸viewpager的监听
            mLoopViewPager.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning false leaves the event to the pager, so swiping still works while
                    // the listener toggles auto play.
                    switch (motionEvent.getAction()) {
                        // 手指捏住放下去的时候,(手指按住轮播图）把自动轮播功能停止
                        case MotionEvent.ACTION_DOWN:
                            mSlide = true;
                            mHandler.sendEmptyMessage(MSG_KEEP_SILENT);
                            break;
                        // 手指抬起来的时候
                        case MotionEvent.ACTION_UP:
                            // 当手指抬起时,恢复轮播功能
                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, mVPSpeed);
                            mSlide = false;
                            mStart = true;
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // 触摸取消时,恢复轮播功能
                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, mVPSpeed);
                            mSlide = false;
                            mStart = true;
                            break;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Inflates the header layout into this frame and keeps references to the pager and the dot
     * container.
     */
    private void init() {
        View.inflate(getContext(), R.layout.custem_headview, this);
        mLoopViewPager = (LoopViewPager) this.findViewById(R.id.vp_head);
        mLinearLayout = (LinearLayout) this.findViewById(R.id.linear_home);
    }
}
