/*
 * Picks the most recently modified entries from the folder that contains a given file, then either
 * zips them or uploads them with the user's details. sortFiles lists that parent folder into
 * mFileList, sorted oldest first. selectLastTwoFils walks that list from its end to fill
 * mSelectLastTwoFilsList with the newest entries. getZipFile and getFileUpload both read that
 * shared list afterwards. Results live in fields of one shared object, so each call overwrites the
 * lists left by the previous call.
 */
package util.fileUtil;

import android.content.Context;
import android.widget.Toast;

import app.MyApplication;

import com.example.administrator.text.R;

import data.SharedPreferencesUtils;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONObject;

import util.GreenTreeNetworkUtil;
import util.LogUtil;
import util.RequestDataCallback;
import util.StringUtil;
import util.listComparator.FileComparator;

import view.diaLogView.UploadDialog;

public class SelectFiles {
    //选出文件夹内最后两个文件
    private static final int UPLOAD_NUMBER = 2;
    /**
     * Every entry of the parent folder from the last sortFiles call, in ascending last-modified
     * order. The field keeps its old value when the folder does not exist.
     */
    private ArrayList<FileInfo> mFileList;
    /**
     * Newest entries chosen by selectLastTwoFils, in newest-first order; read by both the zip and
     * the upload paths.
     */
    private ArrayList<FileInfo> mSelectLastTwoFilsList;
    private static SelectFiles mSelectFiles;

    private Logger mLogger = Logger.getLogger(SelectFiles.class);
    private int mCode;
    private LogConfigurator mLogConfigurator;
    private UploadDialog mUploadDialog;
    private boolean mJude = false;


    /**
     * Creates the shared instance on first use; synchronized so that concurrent first calls still
     * get a single object.
     */
    public static synchronized SelectFiles getNewSelectFiles() {
        if (mSelectFiles == null) {
            return mSelectFiles = new SelectFiles();
        }
        return mSelectFiles;
    }

    public void sortFiles(String filepath) {
        File file = new File(filepath);
        // Works on the containing folder, so the path may name any file in it, such as the current
        // log file.
        File parentDir = new File(file.getParent());//返回该文件父级文件夹路径
        if (parentDir.exists()) {//判断文件是否存在
            File[] files = parentDir.listFiles();//拿到父文件夹下的列表
            LogUtil.eE("File", "  " + files.length);
            mFileList = new ArrayList<FileInfo>();
            // Every entry returned by listFiles is recorded, subfolders included.
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                FileInfo fileInfo = new FileInfo();
                fileInfo.name = f.getName();
                fileInfo.path = f.getPath();
                fileInfo.lastModified = f.lastModified();//文件最后修改时间
                mFileList.add(fileInfo);

            }
            // After sorting, index 0 holds the smallest lastModified and the last index holds the
            // newest entry.
            Collections.sort(mFileList, new FileComparator());
        }

    }

    /**
     * Returns up to number entries taken from the end of the sorted list, newest first. The stop
     * check runs before each add. With 5 files and number 2, entries 4 and 3 are added, and the
     * loop stops at i = 2 because 5 - 2 - 1 equals 2. With a single file, only that file is
     * returned.
     */
    public ArrayList<FileInfo> selectLastTwoFils(String path, int number) {

        sortFiles(path);
        mSelectLastTwoFilsList = new ArrayList<FileInfo>();

        LogUtil.eE("File", "  " + mFileList.size());
        if (mFileList.size() > 0) {
            for (int i = mFileList.size() - 1; i >= 0; i--) {
                if (mFileList.size() - i - 1 == number) {//filslist-i-1：表示从最后一个想前遍历
                    //number表示遍历之后从几个文件后跳出循环
                    break;
                }
                mSelectLastTwoFilsList.add(mFileList.get(i));
            }
        }

        return mSelectLastTwoFilsList;
    }

    /**
     * Zips the UPLOAD_NUMBER newest entries from the folder of srdDic into desfile. Nothing is
     * written unless desfile already exists.
     */
    public void getZipFile(String srdDic, File desfile) throws IOException {
        selectLastTwoFils(srdDic, UPLOAD_NUMBER);
        ArrayList<File> zipfileList = new ArrayList<File>();
        for (int k = 0; k < mSelectLastTwoFilsList.size(); k++) {
            File file = new File(mSelectLastTwoFilsList.get(k).path);
            zipfileList.add(file);
        }
        if (desfile.exists()) {
            ZipUtils.getZipUtils().zipFiles(zipfileList, desfile, "");
        }
    }

    /**
     * Shows a progress dialog, then uploads the newest files from the folder of the log4j log
     * file, together with the stored user id and the app's area id. With no files it shows a toast
     * and closes the dialog at once. Otherwise the dialog stays open until a network callback
     * dismisses it.
     */
    public void getFileUpload(final Context context, String fwq) throws IOException {

        mLogConfigurator = MyApplication.getApp().getLogConfigurator();
        String id = (String) SharedPreferencesUtils.getParam(context, "userid", "");
        String fileString = mLogConfigurator.getFileName();//获取log4j配置的日志文件名
        mUploadDialog = new UploadDialog(context, context.getString(R.string.tv_uoload));
        mUploadDialog.show();
        selectLastTwoFils(fileString, UPLOAD_NUMBER);
        if (mSelectLastTwoFilsList.size() == 0) {
            Toast.makeText(context, "目前没有日志文件", Toast.LENGTH_SHORT).show();
            mUploadDialog.dismiss();
        } else {
            Map<String, Object> fileMap = new HashMap<String, Object>();//传递文件
            for (int k = 0; k < mSelectLastTwoFilsList.size(); k++) {
                File file = new File(mSelectLastTwoFilsList.get(k).path);
                // Parts are keyed file1, file2 and so on, in newest-first order.
                fileMap.put("file" + (k + 1), file);
                LogUtil.eE("", "" + file.length());
                mLogger.info("getFileUpload()--->日志上传---文件大小---" + file.length());

            }
            mLogger.info("getFileUpload()--->日志上传开始---fwq" + fwq + "/wifi/Log/userlog_uploadLog.action");
            fileMap.put("userid", id);
            fileMap.put("areaid", MyApplication.getApp().getSiteAreaid() + "");
            GreenTreeNetworkUtil.getInstance().doPostFile(fwq + "/wifi/Log/userlog_uploadLog.action", fileMap, new RequestDataCallback() {
                @Override
                public void onSuccess(String msg) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        // A code of 1 counts as success and empties the selection list; any other
                        // code shows the failure message.
                        mCode = jsonObject.getInt("code");
                        mLogger.info("getFileUpload()--->日志上传结束---String"+ msg);
                        mUploadDialog.dismiss();
                        if (mCode == 1) {
                            Toast.makeText(context, context.getString(R.string.upload_yes), Toast.LENGTH_SHORT).show();
                            mSelectLastTwoFilsList.clear();

                        } else {
                            Toast.makeText(context, context.getString(R.string.uplod_no), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    mUploadDialog.dismiss();
                    StringUtil.getStringUtilNew().getExceptionCode(context, error.toString());
                }
            });
        }

    }


}
