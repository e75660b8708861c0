/*
 * Serves a fixed list of page views to a ViewPager, but only when the mode string equals "middle".
 * Any other mode makes the pager see zero pages. Each page's key object is the View itself, so
 * instantiateItem attaches that view and destroyItem detaches the same one.
 */
package adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerHomeMiddle extends PagerAdapter{

	private List<View> mList;	  
	private Context mContext; 
	
	private String mMiddle;
	
	public ViewPagerHomeMiddle(Context mContext,List<View> mList,String mMiddle){
		this.mList = mList;
		Log.e("Home", "apager_Middle_VP    "+mList.size());
	    this.mContext = mContext;
	    this.mMiddle =mMiddle;
	}

	@Override
	public int getCount() {
		// A non-"middle" mode reports zero pages, so the pager never asks for items. A null mode
		// throws here.
		return mMiddle.equals("middle") ? mList.size():0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the list's own view as the
		// key.
		return object == view;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if(mMiddle.equals("middle")){
			container.addView(mList.get(position));
			return mList.get(position);
		}else {
			return mList.get(position);
		}
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(mMiddle.equals("middle")){
			container.removeView(mList.get(position));
		}
	}

}
