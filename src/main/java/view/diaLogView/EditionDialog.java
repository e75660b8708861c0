/*
 * Asks the user to update the app, with the prompt driven by the first entry of the update list,
 * so the list must not be empty. Status "1" means a new version is optional, so "No" enters the
 * app; "2" means the current version is unusable, so "No" closes the welcome Activity. "Yes"
 * installs an APK already downloaded for the same version, or else starts the download service,
 * which updates the two TextViews handed to it. The most recently constructed dialog is kept in a
 * static field, so other code can reach it through getInstance to drive the progress bar and hide
 * the layout.
 */
package view.diaLogView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.administrator.text.R;
import com.example.administrator.text.WelComeActvity;

import data.SharedPreferencesUtils;

import entity.Update;

import java.io.File;
import java.util.List;

import util.JumpActivityUtils;
import util.serviceUtil.UpdataService;

/*
* 版本升级Dialog
* */
public class EditionDialog extends Dialog {
    private Context mContext;
    /**
     * Replaced by each new construction; getInstance returns null until one has been built.
     */
    private static EditionDialog mInstance;
    private List<Update> mUpdateList;
    private TextView textYes, textEdition;
    private LinearLayout mLinearLayout;
    private ProgressBar mProgressBar;
    private WelComeActvity mWelComeActvity;
    private String mAppFile;

    @Override
    public void show() {
        getWindow().setGravity(Gravity.BOTTOM);
        super.show();
    }

    public EditionDialog(Context context, List<Update> updateList, WelComeActvity welComeActvity) {
        super(context, R.style.upoad_dialog);
        this.mContext = context;
        this.mUpdateList = updateList;
        this.mWelComeActvity = welComeActvity;
        mInstance = this;
    }

    public static EditionDialog getInstance() {
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();// 获取屏幕尺寸
        params.width = d.widthPixels;
        View mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.edition_dialog, null);
        TextView textNo = (TextView) mView.findViewById(R.id.text_upoad_no);
        textYes = (TextView) mView.findViewById(R.id.text_upoad_yes);
        textEdition = (TextView) mView.findViewById(R.id.textview_editon);
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.linear_edition);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.seekBar_edition);
        // Any status other than "1" or "2" leaves the layout's default text, and the No button
        // then does nothing.
        if (mUpdateList.get(0).getUs().equals("1")) {
            getHint("发现新的版本" + mUpdateList.get(0).getVer() + "是否升级");
        } else if (mUpdateList.get(0).getUs().equals("2")) {
            getHint("目前版本不可用是否升级到" + mUpdateList.get(0).getVer());
        }
        textNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUpdateList.get(0).getUs().equals("1")) {
                    mInstance.dismiss();
                    mWelComeActvity.Entry();
                } else if (mUpdateList.get(0).getUs().equals("2")) {
                    mInstance.dismiss();
                    mWelComeActvity.finish();
                }
            }
        });
        textYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUpdateApk();
            }
        });
        setContentView(mView, params);

    }

    /*
    * 判断有就安装 没得下载；
    * */
    private void getUpdateApk() {
        // The name is appended right after "/apk-file" with no separator, e.g. name "app.apk"
        // gives "<storage>/apk-fileapp.apk".
        mAppFile = Environment.getExternalStorageDirectory() + "/apk-file" + mUpdateList.get(0).getName();
        File file = new File(mAppFile);
        if (!file.exists()) {
            getUpdateService();
        } else {
            // The stored version defaults to "", so when it was never saved it cannot match and
            // the file is deleted and downloaded again.
            String ver = (String) SharedPreferencesUtils.getParam(mContext, "AppVer", "");
            // A matching version means the file on disk is this release: the dialog closes and
            // installation starts.
            if (ver.equals(mUpdateList.get(0).getVer())) {
                mInstance.dismiss();
                JumpActivityUtils.jumpInstallLocalAPK(mContext, mAppFile);
            } else {
                file.delete();
                getUpdateService();
            }
        }
    }

    private void getUpdateService() {
        // Yes is made unclickable so a second tap cannot start another download while the service
        // reports into these views.
        textYes.setClickable(false);
        UpdataService.setTextViews(textYes, textEdition);
        JumpActivityUtils.jumpUpdataService(mContext, mUpdateList.get(0).getPic(), mUpdateList.get(0).getVer(), mAppFile);
    }


    private void getHint(String hint) {
        textEdition.setText(hint);
    }

    /**
     * The value goes straight into the ProgressBar, which clamps it to its own range.
     */
    public void getProgressBar(int hint) {
        mProgressBar.setProgress(hint);

    }

    /**
     * Hides linear_edition; it is not shown again in this dialog.
     */
    public void getLLayoutVisibility() {
        mLinearLayout.setVisibility(View.GONE);
    }
}
