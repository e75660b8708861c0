/*
 * Supplies the image pages of a looping ViewPager of WeAccount offers and opens an offer dialog
 * when a page is tapped. instantiateItem maps the pager position to a list index through
 * LoopViewPager.toRealPosition, builds a page with that item's picture, and keeps the index for
 * the page's click listener. viewListener picks the dialog variant from the judge string. For the
 * "1" variant it passes the dialog's confirm result on to the listener set with
 * setVPWeccountlistener.
 */
package adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.example.administrator.text.R;

import entity.WeAccount;

import java.util.List;

import util.BitmapUtil;

import view.LoopViewPager;
import view.diaLogView.WeAccountButtonShowDialog;

public class VPWeAccount extends PagerAdapter {
    private List<WeAccount.ImgurlBean> mList;
    private Context mContext;
    private String mJudge, mFWQString;
    private int mPosition;
    /**
     * Holds the page built by the most recent instantiateItem call; it is read only within that
     * call.
     */
    private View mView;

    public VPWeAccount(Context context, List<WeAccount.ImgurlBean> list, String judge, String FWQString) {
        mList = list;
        mJudge = judge;
        mContext = context;
        mFWQString = FWQString;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.e("List", "VPW   " + mList.size());
        // The pager position is shifted by one before mapping, with the list size as the count.
        mPosition = LoopViewPager.toRealPosition(position + 1, getCount());
        Log.e("positio", "" + mPosition);
        mView = LayoutInflater.from(mContext).inflate(R.layout.home_image1, container, false);
        ImageView imageView = (ImageView) mView.findViewById(R.id.image_home_viewager);
        BitmapUtil.newBitmap().setBitmap(mContext, mList.get(mPosition).getPic(), imageView, position);


        // A view that is already attached elsewhere is detached first, because addView rejects a
        // child that still has a parent.
        ViewParent viewParent = mView.getParent();
        if (viewParent != null) {
            ViewGroup viewGroup = (ViewGroup) viewParent;
            viewGroup.removeView(mView);
        }
        container.addView(mView);
        // The listener keeps this page's own list index; mPosition moves on with the next page.
        final int index = mPosition;
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewListener(index);
            }
        });
        return mView;
    }

    /**
     * Removes the destroyed page's view from the container.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    private void viewListener(int index){

        // mJudge "0" shows the dialog with the true flag and no confirm relay; "1" shows it with
        // the false flag and forwards the confirm result; any other value shows nothing.
        if (mJudge.equals("0")) {/**
         * 服务器优惠
         */
            WeAccountButtonShowDialog weAccountButtonShowDialog = new WeAccountButtonShowDialog(mContext, mFWQString, mList, true, index);
            weAccountButtonShowDialog.show();

        } else if (mJudge.equals("1")) {
            /**
             * 定向优惠
             */
            WeAccountButtonShowDialog weAccountButtonShowDialog = new WeAccountButtonShowDialog(mContext, mFWQString, mList, false, index);
            weAccountButtonShowDialog.setWeAccountlistener(new WeAccountButtonShowDialog.WeAccountListenerInterface() {
                @Override
                public void doConfirm(String ok) {
                    // Requires setVPWeccountlistener to have been called before the user confirms,
                    // because the field is used without a null check.
                    mWeAccountListenerInterface.doConfirm(ok);
                }
            });
            weAccountButtonShowDialog.show();
        }
    }

    public interface VPWeccountListenerInterface {
        public void doConfirm(String ok);
    }

    private VPWeccountListenerInterface mWeAccountListenerInterface;

    public void setVPWeccountlistener(VPWeccountListenerInterface weAccountListenerInterface) {
        mWeAccountListenerInterface = weAccountListenerInterface;
    }

}
