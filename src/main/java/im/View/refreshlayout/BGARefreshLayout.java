/*
 * A LinearLayout that stores a refresh delegate set through setDelegate; the delegate interface
 * passes in the layout that began refreshing.
 */
package im.View.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉刷新布局（只保留代理的设置）
 */
public class BGARefreshLayout extends LinearLayout {
    private BGARefreshLayoutDelegate mDelegate;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);
    }
}
