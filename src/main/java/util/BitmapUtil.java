/*
 * Shrinks, saves, deletes and displays images for the app through one shared instance returned by
 * newBitmap. Local files are decoded with down-sampling and a 40-quality JPEG pass. Files over 5
 * MB are recompressed on an executor and saved as PNG under external storage, after which the
 * registered OnBitMapClickListener receives the path to use. Remote images go through the
 * Universal Image Loader. On mobile data the URL is shown directly. On Wi-Fi to a server other
 * than the app's own address, the URL is first posted to that server's PicServlet and the returned
 * address is shown. setBitmap keeps those returned addresses in mSet and mMap until getClear.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import app.MyApplication;

import com.example.administrator.text.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import data.SharedPreferencesUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

//图片处理
public class BitmapUtil {


    /**
     * Created eagerly when the class loads, so every newBitmap call returns this one object and
     * all callers share its listener, loader and URL cache.
     */
    private static BitmapUtil mBitmapUtil = new BitmapUtil();
    /**
     * Only one listener is held; setOnItemClickListener replaces any earlier one, and it must be
     * set before getCompressImage, which calls it directly.
     */
    private OnBitMapClickListener mOnBitMapClickListener;
    /**
     * Fetched lazily from the application by showBitmap or setBitmap; getBitmap uses it as it is,
     * so one of those must run first.
     */
    private ImageLoader mImageLoader;
    /**
     * Rebuilt on every showBitmap call from the icon passed in, and used whenever no custom
     * options apply.
     */
    private DisplayImageOptions mDisplayImageOptions;
    /**
     * URLs whose proxy address has already been fetched, with mMap holding the address returned
     * for each; both are created in setBitmap and filled only in getBitmap's success callback.
     */
    private Set<String> mSet;
    private Map<String, String> mMap;
    /**
     * Used both as the file name given to saveMyBitmap and as the suffix of the path handed to the
     * listener, so the two stay in step only while both use this constant.
     */
    public final static String PHOSE = "/phose/";


    public static synchronized BitmapUtil newBitmap() {
        return mBitmapUtil;
    }


    //质量压缩
    public Bitmap compressImage(Bitmap image) {
        if (image == null) // a missing or non-image file decodes to null
            return null;
        // Round-trips through JPEG bytes in memory, so the result is a new Bitmap of the same
        // pixel size, and any transparency is lost because JPEG stores none.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 40, baos);//质量压缩，把压缩后的数据存放到baos中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }

    //返回图片的bitmap
    public Bitmap getImage(Context context, String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设为true
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);//此时返回bm为空

        newOpts.inJustDecodeBounds = false;
        // If the file cannot be read, the bounds pass leaves width and height at -1, so be stays 1
        // and the second decode returns null, which compressImage passes back.
        int w = newOpts.outWidth;//获取图片的宽
        int h = newOpts.outHeight;//获取图片的高

        float hh = 1980f;//这里设置高度为1980f
        float ww = 1080f;//这里设置宽度为1080f
        int be = 1;//be=1表示不缩放
        // Example: a 4000x3000 image has w > h and w > 1080, so be = (int)(4000/1080) = 3. A
        // square image is scaled by its width. The decoder then rounds
        // inSampleSize down to a power of two, so 3 acts as 2.
        if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            // Integer division truncates: a 2000-wide image gives (int)(2000/1080) = 1, so images
            // under twice the limit are not down-sampled at all.
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            // Same for portrait images: a height of 4000 gives (int)(4000/1980) = 2.
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        // Also runs the 40-quality JPEG pass, so every result here has lost quality, even when be
        // is 1. A file that does not decode gives null.
        return compressImage(bitmap);
    }

    /**
     * 回调接口
     */
    public interface OnBitMapClickListener {
        /**
         * Receives the path of the image to use, either the original path or the saved copy's path
         * after compression.
         */
        void onItemClick(String path);
    }

    //质量压缩
    public void getCompressImage(Context context, final String path) {
        //返回指定路径中的文件的大小
        File file = new File(path);
        // length() is 0 both for an empty file and for a path that does not exist, so both take
        // the re-select branch below.
        LogUtil.eE("", "  " + file.length() / 1024);

        //当文件存在，并且图片大于0
        if (file.length() != 0) {

            //得到图片的大小大于5M的话，进行压缩.
            if (file.length() / 1024 > 1024 * 5) {

                // Reached when the size in KB exceeds 5120: a 6,000,000-byte file is 5859 KB and
                // is compressed, while a 5,000,000-byte file is 4882 KB and goes straight to the
                // listener.
                Toast.makeText(context, "图片比较大，请稍等", Toast.LENGTH_SHORT).show();//图片过大提示用户稍等

                // Decoding, compressing and saving run on HomeUtil's shared executor, so in this
                // branch the listener is called on that executor's thread, while for smaller files
                // it is called on the caller's thread.
                HomeUtil.mHUExecutorService.execute(new Runnable() {
                    // The file is decoded at full size with no sampling, then put through the
                    // 40-quality JPEG pass and written out as PNG.
                    @Override
                    public void run() {
                        //得到图片的Bitmap
                        Bitmap bit = BitmapFactory.decodeFile(path);

                        //返回压缩后的Bitmap
                        Bitmap bitmap = BitmapUtil.newBitmap().compressImage(bit);

                        // Overwrites the same file each time, so a later call replaces the earlier
                        // result.
                        // When the copy cannot be written, the original file is passed on.
                        boolean saved = newBitmap().saveMyBitmap(BitmapUtil.PHOSE, bitmap);
                        String stringPath = saved ? Environment.getExternalStorageDirectory() + PHOSE : path;
                        mOnBitMapClickListener.onItemClick(stringPath);

                    }
                });

            } else {
                // Files of 5 MB or less are passed on unchanged, without any decoding.
                mOnBitMapClickListener.onItemClick(path);
            }

        } else {
            Toast.makeText(context, "请重新选择图片", Toast.LENGTH_SHORT).show();
        }
    }

    //下载保存图片
    public void saveJPGFile(Context context, Bitmap bm, String fileName, String albumPath) throws IOException {

        // albumPath must end with a separator, because the file path is built by plain string
        // concatenation.
        File dirFile = new File(albumPath);
        //检测目录是否存在
        if (!dirFile.exists()) {
            // mkdir creates only the last directory level; if the parent is missing, opening the
            // file below throws FileNotFoundException, which leaves this method as an IOException.
            dirFile.mkdir();  //不存在则创建目录
        }
        File myCaptureFile = new File(albumPath + fileName);
        // A failure to open the file ends the method before any toast or broadcast.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // Stored as JPEG at quality 80 whatever extension fileName carries.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();

        //4.4以下的系统插入到媒体库
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Only below Android 4.4 is the image also inserted into MediaStore; a
            // FileNotFoundException there is logged and the save is still reported as successful.
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), myCaptureFile.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();

        /**
         * 发送广播，通知刷新图片
         */
        Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan request names the directory, not the saved file.
        intent1.setData(Uri.fromFile(dirFile));
        context.sendBroadcast(intent1);
    }


    //图片质量压缩完成后进行保存
    public boolean saveMyBitmap(String filename, Bitmap bit) {
        //要保存的目录
        String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        File dir = new File(baseDir);
        //如果保存目录不存在，就创建
        if (!dir.exists()) {
            //创建目录
            dir.mkdir();
            Log.e("Options", "      创建");
        }
        //SD卡装载状态为可用
        String state = Environment.getExternalStorageState();
        // Writes nothing when storage is not mounted or there is no bitmap, and returns false.
        if (bit != null && state.equals(Environment.MEDIA_MOUNTED)) {
            //简单保存文件
            File f = new File(dir, filename);
            // The result reflects only whether writing succeeded: true after flush and close,
            // false after an IOException.
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                //压缩保存图片
                bit.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // After a successful write, close runs here a second time; closing a
                // FileOutputStream again does nothing further.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }

    //递归删除文件
    public void recursionDeleteFile(File file) {
        // A path that is neither a file nor a directory, such as one that does not exist, is left
        // alone; delete results are ignored, so a failed deletion goes unreported.
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // listFiles returns null on an I/O error, in which case the directory is simply tried
            // for deletion.
            if (childFile == null || childFile.length == 0) {
                file.delete();
            } else {
                // Children go first because File.delete fails on a non-empty directory.
                for (File f : childFile) {
                    recursionDeleteFile(f);
                }
                file.delete();
            }
        }
    }

    //加载图片方法，
    public void showBitmap(Context context, final String url, final ImageView imageView, final int icon, final DisplayImageOptions displayImageOptions) {

        if (mImageLoader == null)
            mImageLoader = MyApplication.getApp().getImageLoader();//返回Universal Image Loader 对象
        // When icon is 0 and custom options are given, the custom options win both on mobile data
        // and for the proxy reply; otherwise these rebuilt options are used.
        mDisplayImageOptions = HomeUtil.getHemeUtilNew().getDisplayImageOptions(true, icon);

        //手机流量情况下显示图片
        if (NetUtils.getNetWorkTeyt(context) == 0) {

            // The network type is read again for the Wi-Fi test, and any result other than 0 or 1
            // shows nothing.
            if (icon == 0 && displayImageOptions != null)
                mImageLoader.displayImage(url, imageView, displayImageOptions);//显示自定义的图片
            else
                mImageLoader.displayImage(url, imageView, mDisplayImageOptions);//显示自定义的图片

        } else if (NetUtils.getNetWorkTeyt(context) == 1) {
            //Wi-Fi，并且服务器地址不是云服务器的
            final String urlString = MyApplication.getApp().getFWQString();//获取服务器地址

            // A server address equal to the app's own address means images load directly with the
            // caller's options; HomeWiFiHint.getJudgeWiFi sets that address after a successful
            // check.
            if (urlString.equals(Url.getUrlNew().getAppIP())) {

                mImageLoader.displayImage(url, imageView, displayImageOptions);

            } else {
                // picUrl stays empty when the server address has no ':8080/' part; otherwise
                // everything after the port is replaced, so a server string ending ':8080/x/y'
                // becomes ':8080/proxyservice/PicServlet' on the same host.
                String picUrl = "";

                //进行获取图片的URL
                if (urlString.contains(":8080/"))
                    picUrl = urlString.substring(0, urlString.indexOf(":8080/")) + ":8080/proxyservice/PicServlet";

                //传值
                Map<String, Object> map = new HashMap<>();
                map.put("picUrl", url);

                // The proxy answers with JSON whose picUrl field is the address to show; an empty
                // picUrl leaves the view unchanged, and a reply without that field is only logged
                // through the JSON exception.
                GreenTreeNetworkUtil.getInstance().doPost(picUrl, 1, map, new RequestDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //图片地址
                            String pic = jsonObject.getString("picUrl");
                            LogUtil.eE("TUPIAN", "图片" + pic);
                            if (!pic.equals("")) {

                                if (icon == 0 && displayImageOptions != null)
                                    mImageLoader.displayImage(pic, imageView, displayImageOptions);
                                else
                                    mImageLoader.displayImage(pic, imageView, mDisplayImageOptions);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable error) {
                        LogUtil.eE("TUPIAN", "图片" + error);

                    }
                });
            }

        }

    }

    //存放图片运用
    public void setBitmap(Context context, String url, ImageView imageView, int position) {

        if (mSet == null)
            mSet = new HashSet<>();

        if (mMap == null)
            mMap = new HashMap<>();

        if (mImageLoader == null)
            mImageLoader = MyApplication.getApp().getImageLoader();//返回Universal Image Loader 对象

        // Always uses the pre_home_head placeholder; position is used only for logging here and in
        // getBitmap.
        DisplayImageOptions displayImageOptions = HomeUtil.getHemeUtilNew().getDisplayImageOptions(true, R.mipmap.pre_home_head);//默认图片

        // Both the membership test and the lookup use the url. Both are filled only
        // by a successful proxy reply in getBitmap.
        if (mSet.contains(url)) {//当有数据时，不进行服务器网络请求，直接调用
            //获取图片URL
            String urlBitmap = mMap.get(url);
            mImageLoader.displayImage(urlBitmap, imageView, displayImageOptions);

        } else {

            //服务器请求返回
            LogUtil.eE("Bitmap", "进来没请求" + position);
            // A URL missing from the cache starts a new request on every call until a reply
            // arrives, so a view bound twice in quick succession sends two requests.
            this.getBitmap(context, url, imageView, position, displayImageOptions);//显示自定义的图片
        }

    }

    //服务器网络请求返回图片
    public void getBitmap(Context context, final String url, final ImageView imageView, final int position, final DisplayImageOptions displayImageOptions) {

        String picUrl = "";

        // Unlike showBitmap, the proxy address comes from the WiFiFWQ preference, while the choice
        // between direct and proxy still compares the application's server string.
        if (NetUtils.getNetWorkTeyt(context) == 0) {
            //手机流量

            mImageLoader.displayImage(url, imageView, displayImageOptions);//显示自定义的图片

        } else if (NetUtils.getNetWorkTeyt(context) == 1) {//Wi-Fi，并且服务器地址不是云服务器的

            final String urlString = MyApplication.getApp().getFWQString();//获取服务器地址

            if (urlString.equals(Url.getUrlNew().getAppIP())) {
                //直接使用原URL
                mImageLoader.displayImage(url, imageView, displayImageOptions);

            } else {
                //获取服务器的IP
                String fwq = (String) SharedPreferencesUtils.getParam(context, "WiFiFWQ", "");
                //进行获取图片的URL
                if (fwq.contains(":8080/"))
                    picUrl = fwq.substring(0, fwq.indexOf(":8080/")) + ":8080/proxyservice/PicServlet";

                //传的值
                Map<String, Object> map = new HashMap<>();
                map.put("picUrl", url);
                LogUtil.eE("picUrl", "" + url);
                LogUtil.eE("picUrl", "" + picUrl);

                GreenTreeNetworkUtil.getInstance().doPost(picUrl, 1, map, new RequestDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //获取图片的URL
                            String pic = jsonObject.getString("picUrl");
                            LogUtil.eE("Bitmap", "图片" + position);

                            /**
                             * 存放URL
                             */
                            mSet.add(url);
                            // Cached before the empty check, so an empty reply is also remembered
                            // and reused by setBitmap.
                            mMap.put(url, pic);


                            if (!pic.equals(""))
                                mImageLoader.displayImage(pic, imageView, displayImageOptions);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Failures are neither cached nor retried, so the next setBitmap for this URL
                    // sends a new request.
                    @Override
                    public void onFailure(Throwable error) {

                    }
                });
            }
        }

    }

    //设置回调
    public void setOnItemClickListener(OnBitMapClickListener onBitMapClickListener) {
        this.mOnBitMapClickListener = onBitMapClickListener;
    }


    /**
     * Empties the proxy-address cache so the next setBitmap for each URL asks the server again;
     * both collections stay allocated.
     */
    public void getClear() {
        if (mSet != null)
            mSet.clear();
        if (mMap != null)
            mMap.clear();

    }
}
