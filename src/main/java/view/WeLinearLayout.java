/*
 * Compound row that inflates layout_weinformation into itself and shows a left label and an
 * optional image from styled attributes. Taps on the row are forwarded to a listener. The XML
 * constructor reads the attributes before init; the code-only constructor leaves the label empty
 * and the image shown. setTextViewRight fills the right-hand text after construction.
 */
package view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.text.R;

/**
 * 绑定View  添加布局layout_weinformation
 */
public class WeLinearLayout extends LinearLayout {
    private String mStringLeft;
    private String mStringIV;
    private Context mContext;
    /**
     * Kept as a field so setTextViewRight can reach it after init.
     */
    private TextView mTvright;

    public WeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);
        mContext = context;
        init();
    }

    public WeLinearLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        View view = RelativeLayout.inflate(mContext, R.layout.layout_weinformation, null);
        addView(view);
        TextView tvLeft = (TextView) view.findViewById(R.id.textview_weinformation_lefg);
        ImageView mImageView = (ImageView) view.findViewById(R.id.image_weLinear_ruent);
        mTvright = (TextView) view.findViewById(R.id.textview_weinformation_right);
        RelativeLayout linearlayout = (RelativeLayout) view.findViewById(R.id.linear_weinformation);
        tvLeft.setText(mStringLeft);
        // Only the value "1" hides the image; null or any other value keeps it visible.
        if ("1".equals(mStringIV)) {
            mImageView.setVisibility(View.GONE);
        }
        // The listener field is read at click time, so setOnWeLinearClickListener must be called
        // before the row can be tapped.
        linearlayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnWeLinearItemClickListener.onItemClick();
            }
        });
    }

    public void setTextViewRight(String string) {
        mTvright.setText(string);
    }

    /**
     * Position 0 is the left label and position 1 the image flag; the TypedArray is recycled after
     * both reads.
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.we_view_information);
        mStringLeft = ta.getString(0);
        mStringIV = ta.getString(1);
        ta.recycle();
    }

    public void setOnWeLinearClickListener(OnWeLinearItemClickListener onWeLinearItemClickListener) {
        mOnWeLinearItemClickListener = onWeLinearItemClickListener;
    }

    private OnWeLinearItemClickListener mOnWeLinearItemClickListener;

    public interface OnWeLinearItemClickListener {
        void onItemClick();
    }
}
