/*
 * ViewPager used for looping banners, adding a helper that maps a pager position to an index in
 * the data.
 */
package view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播用的ViewPager
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Treats position 0 as an extra page before the first item. With count 3, position 0 maps to
     * 2, 1 to 0 and 4 to 0. count must be above 0.
     */
    public static int toRealPosition(int position, int count) {
        position = position - 1;
        if (position < 0) {
            position += count;
        } else {
            position = position % count;
        }
        return position;
    }
}
