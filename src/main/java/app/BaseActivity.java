/*
 * Base for activities. It shares one ImageLoader, fetched from the application by the first
 * activity created. It also tracks Home presses with a watcher that is built and hooked up in each
 * onResume and stopped in onPause. The first resume after a Home press calls automaticEntry once
 * and then clears the flag.
 */
package app;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.apache.log4j.Logger;

import util.BReceiverUtil.HomeWatcherBR;
import util.LogUtil;

/**
 * Activity 所有Activity的基类
 */
public class BaseActivity extends FragmentActivity implements
		HomeWatcherBR.OnHomePressedListener {

	private Logger mLogger; // 日志控制句柄
	/**
	 * Static and shared by every subclass, so any activity's onDestroy clears entries that other
	 * live activities put here.
	 */
	public static HashMap<String, Object> mMap;

	// 获得ImageLoader单例
	public static ImageLoader mBaseImageLoader;
	// ImageLoader显示参数
	public static DisplayImageOptions mBaseDIOptions;

	// 监听
	private HomeWatcherBR mHomeWatcherBR;

	// 判断Home键是否按的标志
	private boolean mHomePressed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.eE("", "      onCreate 进来             ");
		// Static, so only the first activity created fetches the loader and later ones reuse it.
		if (mBaseImageLoader == null) {
			mBaseImageLoader = MyApplication.getApp().getImageLoader();
		}
		// 创建日志控制句柄
		mLogger = Logger.getLogger(BaseActivity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 监听Home键
		mHomeWatcherBR = new HomeWatcherBR(this);
		mHomeWatcherBR.setOnHomePressedListener(this);

		if (mHomePressed) {

			LogUtil.eE("", "      按home键 后恢复              ");
			automaticEntry();

			mHomePressed = false;

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Depends on onResume having run first, since mHomeWatcherBR is null until then.
		mHomeWatcherBR.setOnHomePressedListener(null);
		mHomeWatcherBR.stopWatch();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMap != null) {
			mMap.clear();
		}
	}

	public void getToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@SuppressWarnings("unused")
	protected void doMessage(Message msg) {
	}

	@Override
	public void onHomePressed() {
		// Only records the press; the reaction happens in the next onResume.
		mHomePressed = true;
	}

	@Override
	public void onHomeLongPressed() {

	}

	private void automaticEntry() {

	}

	public Logger getLogger() {
		return mLogger;
	}

}
