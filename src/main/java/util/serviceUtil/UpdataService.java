/*
 * Downloads an APK from the URL in the start intent to external storage and then launches
 * installation of the saved file. Progress and status go to two static TextViews, registered
 * through setTextViews, and to the EditionDialog singleton's progress bar. setTextViews must be
 * called before the service starts, because onStartCommand attaches a click listener to the first
 * view. That click installs an already downloaded, non-empty file or else starts another download.
 * The xUtils callbacks stop the service when the request errors, is cancelled or finishes.
 */
package util.serviceUtil;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.text.R;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import util.JumpActivityUtils;
import util.LogUtil;

import view.diaLogView.EditionDialog;

/**
 * 下载更新服务
 */

public class UpdataService extends Service {
    private String mAppUri;
    private String mAppUriVer;
    private File mFile;
    private File mDownloadedApk;
    /**
     * Static, so these views are shared between the screen that starts the service and the
     * download callbacks; only setTextViews fills them.
     */
    private static TextView mTextView;
    private static TextView mTextViewHint;

    public static void setTextViews(TextView textView, TextView textviewHint) {
        mTextView = textView;
        mTextViewHint = textviewHint;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so there is no binder to hand out.
        return null;
    }

    @Override
    /**
     * 接收参数url  跟 版本号ver  路径filePath
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) { // restarted by the system after its process died: the update dialog is gone
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Reads the "url", "ver" and "filepath" extras; each start command overwrites the previous
        // values.
        mAppUri = intent.getStringExtra("url");
        mAppUriVer = intent.getStringExtra("ver");
        String filePath = intent.getStringExtra("filepath");
        mFile = new File(filePath);
        // A download begins on every start command, and each download writes to a new timestamped
        // file.
        downLoadApk(mAppUri);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDownloadedApk is set only after a non-empty successful download, so a tap
                // before then, or after a failure, retries the download instead of installing.
                if (mDownloadedApk != null && mDownloadedApk.length() > 0) {
                    JumpActivityUtils.jumpInstallAPK(UpdataService.this, mDownloadedApk);
                } else {
                    downLoadApk(mAppUri);
                }

            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 下载并安装
     *
     * @param url app的下载url
     */
    private void downLoadApk(String url) {
        LogUtil.eE("", "           " + url);
        File storageDir = Environment.getExternalStorageDirectory();
        // The target is the external storage root plus the current millisecond count and ".apk",
        // so two downloads never share a file name.
        String target = storageDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".apk";
        // The raw URL goes through GreenTreeNetworkUtil.resolve before the request is built.
        RequestParams params = new RequestParams(util.GreenTreeNetworkUtil.resolve(url));
        params.setSaveFilePath(target);
        // Auto-resume lets xUtils continue a partial transfer into the same save path, and
        // cancel-fast makes a cancel interrupt the transfer promptly.
        params.setAutoResume(true);
        params.setCancelFast(true);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                LogUtil.eE("", "onSuccess   ");
                // A zero-length result is treated as a failure: the user gets a toast and no
                // install is attempted.
                if (result.length() > 0) {
                    mDownloadedApk = result;
                    mTextViewHint.setText("下载完成可安装");
                    JumpActivityUtils.jumpInstallAPK(UpdataService.this, result);
                } else {
                    Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                stopSelf();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.eE("", "onCancelled   ");
                stopSelf();
            }

            // xUtils calls onFinished after success, error or cancel, so the service stops after
            // every outcome; the install screen has already been launched from onSuccess.
            @Override
            public void onFinished() {
                LogUtil.eE("", "onFinished   ");
                stopSelf();
            }

            //网络请求之前回调
            @Override
            public void onWaiting() {
                LogUtil.eE("", "onWaiting   ");
            }

            //网络请求开始的时候回调
            @Override
            public void onStarted() {
                LogUtil.eE("", "onStarted   ");

            }


            //下载的时候不断回调的方法
            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Percentage as a float, for example current 512000 of total 2048000 gives 0.25 ×
                // 100 = 25.0, shown as "已下载25%". With total 0 the float division yields NaN or
                // Infinity rather than throwing.
                float prog = (float) current / total * 100;
                LogUtil.eE("", "prog   " + prog);
                String hint = "已下载" + (int) prog + "%";
                mTextViewHint.setText(hint);
                //当进度到一半的时候改变Textview的字体颜色
                if (prog > 50) {
                    mTextViewHint.setTextColor(getApplicationContext().getResources().getColor(R.color.bg_color));
                }
                if (prog > 0) {
                    EditionDialog.getInstance().getLLayoutVisibility();
                }
                // The dialog's progress bar receives the percentage truncated to an int.
                EditionDialog.getInstance().getProgressBar((int) prog);
            }
        });
    }

    /**
     * Service销毁的时候调用(1、人为的按了stop停止了Service 2、在不需要的时候系统会自动销毁Service)
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSelf();
    }
}
