/*
 * Launches the system camera and gallery for a result, and turns a gallery pick into a file path.
 * The caller's Activity receives the outcome in onActivityResult under the request code it passed.
 * For a gallery pick, it then hands the returned Intent to getSystemAlbumPath to read the path.
 */
package im.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 打开系统功能
 */
public class SystemFunctionUtil {
    private static SystemFunctionUtil mSystemFunctionUtil;

    private SystemFunctionUtil() {
    }

    public synchronized static SystemFunctionUtil getInstance() {
        if (mSystemFunctionUtil == null) {
            mSystemFunctionUtil = new SystemFunctionUtil();
        }
        return mSystemFunctionUtil;
    }

    /**
     * 调用相机拍照
     *
     * @param code
     */
    public void callSystemPhotograph(Activity context, File file, int code) {
        //构建一个用于开启相机的Intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //保存拍照获取的图片
        Uri imageUri = Uri.fromFile(file);
        //添加图片uri，保存图片
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        context.startActivityForResult(intent, code);
    }

    /**
     * 调用系统相册
     *
     * @param code
     */
    public void callSystemAlbum(Activity context, int code) {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        context.startActivityForResult(intentFromGallery, code);
    }

    /**
     * 获取系统相册的结果、
     *
     * @param data
     * @return
     */
    public String getSystemAlbumPath(Activity context, Intent data) {
        Uri selectedImage = data.getData();
        String[] filePathColumns = {MediaStore.Images.Media.DATA};

        // Reads the DATA column of the first row for the picked content URI; data must carry a
        // URI, and the returned path is whatever that column stores.
        Cursor c = context.getContentResolver().query(selectedImage, filePathColumns, null, null, null);
        c.moveToFirst();
        int columnIndex = c.getColumnIndex(filePathColumns[0]);
        String path = c.getString(columnIndex);
        c.close();

        return path;
    }
}
