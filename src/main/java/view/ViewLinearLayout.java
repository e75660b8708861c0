/*
 * Compound row that inflates view_we into itself, sets its label from a styled attribute and picks
 * an icon by a type code. The XML constructor reads the attributes before init, so both are
 * applied. The code-only constructor skips them, leaving the label empty and no icon set.
 */
package view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.administrator.text.R;

/**
 * 绑定View  添加布局view_we
 */
public class ViewLinearLayout extends LinearLayout {
    private String mString;
    private Context mContext;
    /**
     * Codes "1" to "5" each select a drawable in init; any other value, including null, leaves the
     * image without a background.
     */
    private String mIconType;
    @Bind(R.id.image_view_we)
    ImageView mImageView;
    @Bind(R.id.text_view_we)
    TextView mTextView;
    public ViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        getAttrs(context, attrs);
        init();
    }

    public ViewLinearLayout(Context context) {
        super(context);
        mContext=context;
        init();
    }

    /**
     * The inflated layout must be added before ButterKnife.bind, since binding searches this
     * view's children. The bound fields stay null until then. setBackground needs API 16.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init() {
        View view = RelativeLayout.inflate(mContext, R.layout.view_we, null);
        addView(view);
        ButterKnife.bind(this);
        mTextView.setText(mString);
        if ("1".equals(mIconType)) {
            mImageView.setBackground(getResources().getDrawable(R.mipmap.we_share));
        } else if ("2".equals(mIconType)) {
            mImageView.setBackground(getResources().getDrawable(R.mipmap.binding_zhanhao));
        } else if ("3".equals(mIconType)) {
            mImageView.setBackground(getResources().getDrawable(R.mipmap.we_cooperation));
        } else if ("4".equals(mIconType)) {
            mImageView.setBackground(getResources().getDrawable(R.mipmap.we_about));
        } else if ("5".equals(mIconType)) {
            mImageView.setBackground(getResources().getDrawable(R.mipmap.journal));
        }
    }

    /**
     * Reads positions 0 and 1 of the styleable, label then icon code, and recycles the TypedArray
     * afterwards.
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.we_view_linearlayout_attr);
        mString = ta.getString(0);
        mIconType = ta.getString(1);
        ta.recycle();
    }
}
