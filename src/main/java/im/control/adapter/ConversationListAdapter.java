/*
 * Feeds a list view with one row per conversation, showing the nickname, the time of the last
 * message and a head image. getView reuses an inflated row through the holder stored in its tag,
 * so the three child views are looked up once per row view. On every bind, the time is rebuilt
 * from a millisecond timestamp and the image URL is handed to the shared image loader, which fills
 * the view asynchronously.
 */
package im.control.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.bean.AltairIMConversation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import util.HomeUtil;

/**
 * 会话列表的适配器
 */
public class ConversationListAdapter extends BaseAdapter {
    /**
     * Must be an Activity at run time, because getView casts it to reach the layout inflater; any
     * other Context throws ClassCastException.
     */
    private Context mC;
    private List<AltairIMConversation> mDatas;

    public ConversationListAdapter(Context c, List<AltairIMConversation> datas) {
        mC = c;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas == null ? null : mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return mDatas == null ? 0 : i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = ((Activity) mC).getLayoutInflater().inflate(R.layout.im_item_conversationlist, null);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.head = (ImageView) view.findViewById(R.id.im_item_conversationlist_head);
            holder.nickname = (TextView) view.findViewById(R.id.im_item_conversationlist_nickname);
            holder.time = (TextView) view.findViewById(R.id.im_item_conversationlist_time);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.nickname.setText(mDatas.get(i).getNickname());

        // Taken as milliseconds since the epoch, as Date expects. The pattern uses a 24-hour
        // clock, so 2:05 PM prints as 14:05:00, and the time is shown in the device's default time
        // zone.
        long lastmsgtime = mDatas.get(i).getLastmsgtime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);
        Date date = new Date(lastmsgtime);
        String time = sdf.format(date);

        holder.time.setText(time);

        String url = mDatas.get(i).getHeadurl();

        // Options are requested from the shared HomeUtil helper on every bind, with the launcher
        // icon passed as a resource.
        DisplayImageOptions op = HomeUtil.getHemeUtilNew().getDisplayImageOptions(true, R.mipmap.ic_launcher);
        ImageLoader.getInstance().displayImage(url, holder.head, op);

        return view;
    }

    private class ViewHolder{
        ImageView head;
        TextView nickname;
        TextView time;
    }
}
