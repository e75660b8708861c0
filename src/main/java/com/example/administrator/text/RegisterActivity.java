/*
 * Registration screen: it blocks manual scrolling of a horizontal image strip and offers a server
 * picker built from the FWQ string array. The picker, its label and its edit box are hidden unless
 * the first JUDGE entry is "1". Each spinner selection sends a signed login_selfLogin GET to the
 * server address held by MyApplication. When initBackround runs, it asks RegisterData for a
 * background image address, shows that image through the inherited image loader, then
 * setBackgroundAnimation measures the disk-cached file and starts a back-and-forth pan. onDestroy
 * stops the pan, clears the inherited map and deletes the cached background file.
 */
package com.example.administrator.text;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import app.BaseActivity;
import app.MyApplication;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.BitmapUtil;
import util.GreenTreeNetworkUtil;
import util.HomeUtil;
import util.RequestDataCallback;
import util.StringUtil;
import util.datautil.RegisterData;
import util.getInformation;

/**
 *  注册界面
 * */
public class RegisterActivity extends BaseActivity {

	/**
	 * Action string added to the IntentFilter built in init.
	 */
	public static final String mAction = "registeraltair";
	@Bind(R.id.spinner1)
	Spinner spinner;
	@Bind(R.id.image_register)
	ImageView mIVBackground;
	@Bind(R.id.horizontal_register)
	HorizontalScrollView mHorizontalScrollView;
	@Bind(R.id.edit__regi)
	EditText mEditText;
	@Bind(R.id.textview_regi)
	TextView mTV;
	@Bind(R.id.text_register_oneland)
	TextView mTVoneland;
	@Bind(R.id.text_register_twoland)
	TextView mTVTwoland;
	private Animation mAnim;
	private DisplayImageOptions mDisplayImageOptions;
	/**
	 * Divisor that relates image pixels to screen pixels: 1 on screens of 480 dpi or more,
	 * otherwise 2, set in setBackgroundAnimation.
	 */
	private int mDpiTimes;
	/**
	 * Entries of the FWQ string array, shown in array order as the spinner's rows.
	 */
	private String[] mInfo;
	private IntentFilter mIntentFilter;
	private File mFile;// 获取背景

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ButterKnife.bind(this);

		// 初始化顶部ToolBar(状态栏+通知栏)
		HomeUtil.getHemeUtilNew().getStatusBar(this, null);

		// Both helpers touch bound views, so they must run after ButterKnife.bind.
		initScrollview();
		init();
	}

	/**
	 * 设置背景图  以及 屏幕动画
	 */
	private void initBackround() {
		// Disk cache is required here: setBackgroundAnimation reads the cached file back by URL to learn the image
		// width, so with cacheOnDisk off that lookup would have nothing to find.
		mDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).showImageOnLoading(R.mipmap.register_rackround)
				.showImageOnFail(R.mipmap.register_rackround).showImageForEmptyUri(R.mipmap.register_rackround).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		// The address arrives later through the listener registered on the next line; the request
		// uses the server address held by MyApplication.
		RegisterData.getInstance().RegisterBackround(this, MyApplication.getApp().getFWQString());
		RegisterData.getInstance().setRegisterlistener(new RegisterData.RegisterInterface() {
			@Override
			public void getHomeData(final String imageUrl) {
				// With a null address nothing is loaded; otherwise the placeholder mipmap shows
				// until the load completes, fails or finds an empty URI.
				if (imageUrl != null) {
					mBaseImageLoader.displayImage(imageUrl, mIVBackground, mDisplayImageOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
							if (loadedImage != null) {
								loadedImage.getConfig();
								// The pan is set up only after a non-null bitmap has loaded,
								// because it measures the image file from the disk cache.
								setBackgroundAnimation(imageUrl);
							}
						}
					});

				}
			}
		});
	}

	private void setBackgroundAnimation(String pic) {
		DisplayMetrics metrics = getInformation.getNewGetInformation(this).getDisplayMetrics();
		// 手机的分辨率
		if (metrics.densityDpi >= 480) {
			mDpiTimes = 1;
		} else {
			mDpiTimes = 2;
		}
		// 读取磁盘缓存中背景图的宽度
		String path = mBaseImageLoader.getDiskCache().get(pic).getPath();
		// Kept so onDestroy can delete the cached background file.
		mFile = new File(path);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Decodes only the bounds, so outWidth is filled without allocating pixel memory.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int bitmapWidth = opts.outWidth;
		Log.e("bitmapWidh", "   手机宽度   " + metrics.widthPixels);
		Log.e("bitmapWidh", "   DisplayMetrics   " + metrics);
		Log.e("bitmapWidh", "   图片的宽度   " + bitmapWidth);

		// The pan runs only when the image is wider than the screen width times mDpiTimes. For
		// example, a 1080 px screen at 480 dpi gives mDpiTimes 1, and a 1600 px image shifts left
		// by (1600-1080)/1 = 520 px. A 720 px screen at 320 dpi gives mDpiTimes 2, so the same
		// image shifts by (1600-1440)/2 = 80 px. The division is integer division, done before the
		// float conversion.
		if (bitmapWidth > metrics.widthPixels * mDpiTimes) {
			mAnim = new TranslateAnimation(0.0F, -(((bitmapWidth - metrics.widthPixels * mDpiTimes) / (mDpiTimes))), 0.0F,
					0.0F);
			mAnim.setDuration(8000L);
			// REVERSE makes each 8-second pass alternate between panning left and panning back.
			mAnim.setRepeatCount(100000);
			mAnim.setRepeatMode(Animation.REVERSE);
			mIVBackground.setAnimation(mAnim);

		}
	}

	private void initScrollview() {
		// 获取ScrollView控件
		mHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("Register", "RegisterActivity  走了  onCreate");
		if (mIVBackground != null) {
			// Stops the repeating pan so it does not keep running on a destroyed view.
			mIVBackground.clearAnimation();
		}
		if (mMap != null) {
			mMap.clear();
		}
		// mFile is only set once setBackgroundAnimation ran, so the cached background file is removed only if it
		// was actually loaded and measured.
		if (mFile != null) {
			BitmapUtil.newBitmap().recursionDeleteFile(mFile);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	private void init() {
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(mAction);
		Resources res = getResources();
		String[] judge = res.getStringArray(R.array.JUDGE);
		mInfo = res.getStringArray(R.array.FWQ);
		// JUDGE must hold at least one entry. Any first value other than exactly "1" hides the
		// server controls, but the spinner below is still filled.
		if (!judge[0].equals("1")) {
			spinner.setVisibility(View.GONE);
			mTV.setVisibility(View.GONE);
			mEditText.setVisibility(View.GONE);
		}
		initSpinner();


	}

	private void initSpinner() {
		//建立Adapter并且绑定数据源
		spinner = (Spinner) findViewById(R.id.spinner1);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, mInfo);
		spinner.setAdapter(adapter);
		// Android also calls onItemSelected for the spinner's initial selection, so getJudgeIP
		// runs once without any user action.
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.e("spinner", "    进来     ");
				getJudgeIP();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	public void getJudgeIP() {
		// Signs an empty JSON body with token "null" and user id "0". The one time value feeds
		// both the signature and the parameter map, so the two match.
		String stringJson = "{}";
		long time = StringUtil.getStringUtilNew().getTimeCurrent();
		String stirngSign = StringUtil.getStringUtilNew().getSign("login_selfLogin", stringJson, "null", "0", time);
		Map<String, Object> map = StringUtil.getStringUtilNew().getMapNew(stringJson, "null", "0", "login_selfLogin", stirngSign, time);
		GreenTreeNetworkUtil.getInstance().doGet(MyApplication.getApp().getFWQString(), map, new RequestDataCallback() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// Only the code field is read. A reply that is not JSON, or that lacks code,
					// ends in the catch, where it is just printed.
					json.getInt("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error) {
			}
		});
	}
}
