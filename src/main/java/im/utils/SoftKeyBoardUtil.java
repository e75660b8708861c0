/*
 * Keeps an input area visible while the soft keyboard is open. It listens to global layout passes
 * of a root view and compares the root's full height with the visible window frame, treating a gap
 * above 100 pixels as an open keyboard. controlKeyboardLayout then scrolls the root just enough to
 * lift a chosen view above the frame, while controlPartLayoutUp pads the root's bottom by the
 * whole gap. Each call adds a new anonymous listener with no reference kept to remove it, so one
 * call per root is enough.
 */
package im.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardUtil {
    private static SoftKeyBoardUtil softKeyBoardUtil;

    private SoftKeyBoardUtil() {
    }

    /**
     * 获取实例
     *
     * @return
     */
    public synchronized static SoftKeyBoardUtil getInstance() {
        if (softKeyBoardUtil == null) {
            softKeyBoardUtil = new SoftKeyBoardUtil();
        }
        return softKeyBoardUtil;
    }

    /**
     * 保证当输入模块超出底部分割线时，底部分割线向上滚动scrollToView视图的高度
     *
     * @param root         根视图
     * @param scrollToView 想要滚动的视图（输入模块布局视图）
     */
    public void controlKeyboardLayout(final View root, final View scrollToView) {
        //调用系统自带的高度测量
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getWindowVisibleDisplayFrame方法获取program区域（包括标题栏，但不包括状态栏）
                root.scrollTo(0, 0);
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // 根视图被遮挡的高度
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                // 若超过100个像素点，才采取软键盘拉起来的行为
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    // 获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    // 计算出scrollToView底部和rect的底部的差值
                    int scrollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    // 如果大于0才移动
                    if (scrollHeight <= 0) {
                        root.scrollTo(0, 0);
                    } else {
                        // 让scrollToView可见
                        root.scrollTo(0, scrollHeight);
                    }
                } else {
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * 控制虚拟键盘弹起时输入模块部分布局上移
     *
     * @param root 根视图
     */
    public void controlPartLayoutUp(final View root) {
        //调用系统自带的高度测量
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getWindowVisibleDisplayFrame方法获取program区域（包括标题栏，但不包括状态栏）
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // 根视图被遮挡的高度
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                // 若超过100个像素点，才采取软键盘拉起来的行为
                if (rootInvisibleHeight > 100) {
                    // Padding by the hidden height makes the root's content end at the keyboard's
                    // top; every layout pass recomputes this, so closing the keyboard brings the
                    // padding back to zero.
                    root.setPadding(0, 0, 0, rootInvisibleHeight);
                } else {
                    root.setPadding(0, 0, 0, 0);
                }
            }
        });
    }
}
