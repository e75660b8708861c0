/*
 * Passes the given page views to the parent pager adapter with a null first argument and the
 * "middle" tag.
 */
package adapter;

import android.view.View;

import java.util.List;

/**
 * 欢迎页：按页显示给定的 View，与首页中部的分页相同
 */
public class WelComeVPAdapter extends ViewPagerHomeMiddle {

    public WelComeVPAdapter(List<View> list) {
        super(null, list, "middle");
    }
}
