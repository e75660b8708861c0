/*
 * Feeds the home banner pager with fragments, each built from the full text and picture lists plus
 * a list index obtained from LoopViewPager.toRealPosition.
 */
package adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.example.administrator.text.Framgnet.VPHomeFragment;

import entity.HomeZhuYe;

import java.util.ArrayList;
import java.util.List;

import view.LoopViewPager;

public class ViewPagerHome extends FragmentPagerAdapter {

    private ArrayList<HomeZhuYe.BannerModelsBean.TextModelsBean> mList;
    private ArrayList<HomeZhuYe.BannerModelsBean.PicModelsBean> mImagelist;
    private Context mContext;

    public ViewPagerHome(Context context, FragmentManager fm, List<HomeZhuYe.BannerModelsBean.TextModelsBean> list, List<HomeZhuYe.BannerModelsBean.PicModelsBean> imagelist) {
        super(fm);
        // The lists are cast, not copied, so callers must pass ArrayList instances or construction
        // fails with a ClassCastException.
        mList = (ArrayList<HomeZhuYe.BannerModelsBean.TextModelsBean>) list;
        mContext = context;
        mImagelist = (ArrayList<HomeZhuYe.BannerModelsBean.PicModelsBean>) imagelist;
        Log.e("imagelist", "          " + imagelist.size());
    }

    @Override
    public Fragment getItem(int position) {
        int realPosition = LoopViewPager.toRealPosition(position+1, getCount());
        Log.e("positio", "           处理   " + realPosition);
        return VPHomeFragment.newInstance(mImagelist, mList, realPosition);
    }

    @Override
    public int getCount() {
        // One extra page is counted when there is at least one text entry: three pictures and two
        // texts give 4 pages, while three pictures and no text give 3.
        return mList.size()>0?mImagelist.size()+1:mImagelist.size();
    }
}
