/*
 * Sets up process-wide services once at start-up and keeps a few session values that other screens
 * reach through the static getApp accessor. onCreate stores the instance first. It then installs
 * an image loader that passes each network image URI through GreenTreeNetworkUtil.resolve, and
 * points logging at a wifi.log file. Last it calls x.Ext.init, AltairIM.init and the
 * RongImListener setup, in that order. The server address, MAC string, login status and site area
 * id are plain in-memory fields with no synchronisation or persistence, so they return to their
 * defaults when the process restarts.
 */
package app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import im.events.listerner.RongImListener;
import im.model.AltairIM;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xutils.x;

import util.GreenTreeNetworkUtil;

/**
 * 应用全局状态与各库的初始化
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate, so getApp returns null for any code that runs before the Application is
	 * created.
	 */
	private static MyApplication mApp;
	private ImageLoader mImageLoader;
	private LogConfigurator mLogConfigurator;
	// 当前服务器地址
	private String mFWQString = "";
	private String mMac = "";
	// 0 未登录
	private int mStatus;
	private int mSiteAreaid;

	@Override
	public void onCreate() {
		super.onCreate();
		mApp = this;
		// 图片地址同样按 server.host 改写
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new BaseImageDownloader(this) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						return super.getStreamFromNetwork(GreenTreeNetworkUtil.resolve(imageUri), extra);
					}
				}).build();
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(config);
		// 日志文件放在 files/log 目录，上传日志时取该目录最新的两个文件
		File dir = getExternalFilesDir("log");
		// getExternalFilesDir returns null when shared storage is unavailable, so the log goes
		// under the internal files directory instead.
		if (dir == null) {
			dir = new File(getFilesDir(), "log");
		}
		// The result is ignored; an existing directory is fine, and the call only ensures the log
		// file's parent exists before the configurator opens it.
		dir.mkdirs();
		mLogConfigurator = new LogConfigurator(new File(dir, "wifi.log").getPath());
		mLogConfigurator.configure();
		x.Ext.init(this);
		AltairIM.init(this);
		RongImListener.getInstance(this).initListener();
	}

	public static MyApplication getApp() {
		return mApp;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}

	public LogConfigurator getLogConfigurator() {
		return mLogConfigurator;
	}

	public String getFWQString() {
		return mFWQString;
	}

	public void setFWQString(String FWQString) {
		mFWQString = FWQString;
	}

	public String getMac() {
		return mMac;
	}

	public void setMac(String mac) {
		mMac = mac;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}

	public int getSiteAreaid() {
		return mSiteAreaid;
	}

	public void setSiteAreaid(int siteAreaid) {
		mSiteAreaid = siteAreaid;
	}
}
