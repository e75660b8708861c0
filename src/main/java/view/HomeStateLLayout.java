/*
 * A toggleable home-page button with an icon and a label, inflated from home_button_layout and
 * configured through homebutton attributes: the label plus selected and unselected drawable ids. A
 * click flips between the selected and unselected looks, then reports the label to the registered
 * ViewOnClickListener. Each look uses a network bitmap loaded by setImageBackground when one is
 * available, and the resource id otherwise. mTrue gates clicks. getReplyState, setViewState and
 * setFalseView let the owning screen reset the state from outside, for example after another
 * button is chosen.
 */
package view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.MyApplication;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import util.HomeUtil;

public class HomeStateLLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Package-private so the generated ButterKnife binder can assign them when init calls
     * ButterKnife.bind.
     */
    @Bind(R.id.image_homebutton)
    ImageView mImageView;
    @Bind(R.id.text_homebutton)
    TextView mTextView;
    private View mView;
    private String mText;
    private int mImageTrue;
    private int mImageFalse;
    /**
     * True while the unselected look is shown; each click flips it.
     */
    private boolean mUnselected = true;
    /**
     * Click gate: onClick does nothing while this is false. It becomes false only when selecting
     * without any loaded bitmaps. getReplyState and setViewState set it back to true.
     */
    private boolean mTrue = true;
    private ViewOnClickListener mViewOnClickListener;
    private Context mContext;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDIOptions;
    private Bitmap mBitmapTrue;
    private Bitmap mBitmapFalse;


    /**
     * Leaves the views, context and image loader unset; only the attribute-set constructor
     * inflates the layout and binds views.
     */
    public HomeStateLLayout(Context context) {
        super(context);
    }

    public HomeStateLLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be parsed before init, because init applies mText and mImageFalse.
        parseAttrs(attrs);
        mContext = context;
        init();
        mImageLoader = MyApplication.getApp().getImageLoader();
        mDIOptions = HomeUtil.getHemeUtilNew().getDisplayImageOptions(true, R.mipmap.we_false);
    }

    private void init() {
        // Inflated without a parent and then added, so the click listener sits on the inner view;
        // setPerformOnClick clicks that same view.
        mView = RelativeLayout.inflate(mContext, R.layout.home_button_layout, null);
        mView.setOnClickListener(this);
        this.addView(mView);
        ButterKnife.bind(this);
        mTextView.setText(mText);
        mImageView.setBackgroundResource(mImageFalse);
    }

    private void parseAttrs(AttributeSet attrs) {
        // Styleable indices by position: 2 is the label, 0 the selected drawable, 1 the unselected
        // drawable. A missing drawable yields 0.
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.homebutton);
        mText = typedArray.getString(2);
        mImageTrue = typedArray.getResourceId(0, 0);
        mImageFalse = typedArray.getResourceId(1, 0);
    }

    @Override
    public void onClick(View v) {
        if (mTrue) {
            // No bitmaps loaded: selecting also clears mTrue, so later clicks are ignored until
            // getReplyState or setViewState. The deselect branch runs only if mTrue was re-enabled
            // while the button was still selected.
            if (mBitmapFalse == null && mBitmapTrue == null) {
                if (!mUnselected) {
                    mUnselected = true;
                    mTextView.setTextColor(getResources().getColor(R.color.dialog_background));
                    mImageView.setBackgroundResource(mImageFalse);
                } else {
                    mUnselected = false;
                    mTrue = false;
                    mTextView.setTextColor(getResources().getColor(R.color.home_gr));
                    mImageView.setBackgroundResource(mImageTrue);
                }

            } else if (mBitmapTrue != null && mBitmapFalse == null) {
                if (!mUnselected) {
                    mUnselected = true;
                    mTextView.setTextColor(getResources().getColor(R.color.bg_color));
                    mImageView.setBackgroundResource(mImageFalse);
                    mImageView.setImageDrawable(null);
                } else {
                    mUnselected = false;
                    mTextView.setTextColor(getResources().getColor(R.color.home_gr));
                    mImageView.setBackgroundResource(0);
                    mImageView.setImageBitmap(mBitmapTrue);
                }

            } else if (mBitmapFalse != null && mBitmapTrue == null) {
                if (!mUnselected) {
                    mUnselected = true;
                    mTextView.setTextColor(getResources().getColor(R.color.bg_color));
                    mImageView.setBackgroundResource(0);
                    mImageView.setImageBitmap(mBitmapFalse);
                } else {
                    mUnselected = false;
                    mTextView.setTextColor(getResources().getColor(R.color.home_gr));
                    mImageView.setBackgroundResource(mImageTrue);
                    mImageView.setImageDrawable(null);
                }

            } else if (mBitmapTrue != null && mBitmapFalse != null) {
                if (!mUnselected) {
                    mUnselected = true;
                    mTextView.setTextColor(getResources().getColor(R.color.bg_color));
                    mImageView.setBackgroundResource(0);
                    mImageView.setImageBitmap(mBitmapFalse);
                } else if (mUnselected) {
                    mUnselected = false;
                    mTextView.setTextColor(getResources().getColor(R.color.home_gr));
                    mImageView.setBackgroundResource(0);
                    mImageView.setImageBitmap(mBitmapTrue);
                }
            }
            // A listener must be registered before the first click gets here. The callback
            // receives the current label text, not an id.
            mViewOnClickListener.onViewClick(mTextView.getText().toString());
        }

    }


    /**
     * 设置文本
     *
     * @param string
     */
    public void setTextStirng(String string) {
        mTextView.setText(string);
    }

    /**
     * 接收处理返回显示状态
     */
    public void getReplyState() {
        // Returns to the unselected look and re-enables clicks. When no unselected bitmap is
        // loaded, setImageBitmap(null) leaves only the resource background visible.
        mTrue = true;
        mUnselected = true;
        mImageView.setBackgroundResource(mImageFalse);
        mImageView.setImageBitmap(mBitmapFalse);
        mTextView.setTextColor(getResources().getColor(R.color.dialog_background));
    }

    /**
     * 设置组件的背景图片资源ID
     */
    public void setImageBackgroundId(int ipTrue, int ipFalse) {
        // Only the unselected drawable is applied now; the selected one shows on the next
        // selecting click.
        mImageTrue = ipTrue;
        mImageFalse = ipFalse;
        mImageView.setBackgroundResource(mImageFalse);
    }

    /**
     * 设置组件的松手后效果执行
     */
    public void setPerformOnClick() {
        // Goes through onClick, so it has no effect while mTrue is false.
        mView.performClick();
    }

    /**
     * 设置进行了初始化
     */
    public void setViewState() {
        mTrue = true;
    }

    /**
     * 设置自定义控件背景
     */
    public void setImageBackground(String urlfalse, final String urlTrue) {
        // Both URLs must be non-null; an empty string means "no image for this look", and two
        // empty strings load nothing. A lone selected image is only stored and appears on the next
        // selecting click. A lone unselected image is stored and shown right away.
        if (!urlTrue.equals("") && urlfalse.equals("")) {
            mImageLoader.loadImage(urlTrue, mDIOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, loadedView, loadedImage);
                    if (loadedImage != null) {
                        mBitmapTrue = loadedImage;
                    }
                }
            });
        } else if (urlTrue.equals("") && !urlfalse.equals("")) {
            mImageLoader.loadImage(urlfalse, mDIOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, loadedView, loadedImage);
                    if (loadedImage != null) {
                        mBitmapFalse = loadedImage;
                        mImageView.setBackgroundResource(0);
                        mImageView.setImageBitmap(mBitmapFalse);
                    }
                }
            });
        } else if (!urlTrue.equals("") && !urlfalse.equals("")) {
            mImageLoader.loadImage(urlfalse, mDIOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, loadedView, loadedImage);
                    if (loadedImage != null) {
                        mBitmapFalse = loadedImage;
                        mImageView.setBackgroundResource(0);
                        mImageView.setImageBitmap(mBitmapFalse);
                        // The selected image is requested only after the unselected one has
                        // loaded; if the first load yields no bitmap, mBitmapTrue stays null.
                        mImageLoader.loadImage(urlTrue, mDIOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, loadedView, loadedImage);
                                if (loadedImage != null) {
                                    mBitmapTrue = loadedImage;
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Shows the unselected look without touching mTrue, preferring the loaded bitmap over the
     * resource id.
     */
    public void setFalseView() {
        mUnselected = true;
        mTextView.setTextColor(getResources().getColor(R.color.dialog_background));
        if (mBitmapFalse == null) {
            mImageView.setBackgroundResource(mImageFalse);
            mImageView.setImageDrawable(null);
        } else {
            mImageView.setBackgroundResource(0);
            mImageView.setImageBitmap(mBitmapFalse);
        }

    }

    //点击回调
    public void setViewOnClickListener(ViewOnClickListener viewOnClickListener) {
        mViewOnClickListener = viewOnClickListener;
    }

    /**
     * Receives the button's label each time a click passes the mTrue gate.
     */
    public interface ViewOnClickListener {
        void onViewClick(String string);
    }

}
