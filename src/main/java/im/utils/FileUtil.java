/*
 * Singleton helper for storage paths and files on Android: it returns the internal cache, external
 * cache and external storage root paths, creates empty files under directories it makes on demand,
 * builds resource URIs for raw items, and writes a Bitmap out as a JPEG. The external path getters
 * return null when that storage is unavailable.
 */
package im.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    private static FileUtil mFileUtil;

    private FileUtil (){ }

    /**
     * Lazy creation is guarded by synchronized, so concurrent first calls share one instance.
     */
    public static synchronized FileUtil getInstance(){
        if (mFileUtil == null){
            mFileUtil = new FileUtil();
            return mFileUtil;
        }
        return mFileUtil;
    }

    /****
     * 获取应用内置缓存目录（路径）
     * @param context
     * @return "/data/data/包名/cache"
     */
    public String getAppAbsolutePath(Context context){

        return context.getApplicationContext().getCacheDir().getAbsolutePath();
    }

    /***
     * 获取应用外部缓存目录（路径）
     * @param context
     * @return 外部缓存目录，不可用时返回null
     */
    public String getSdCardCachePath(Context context){

        // getExternalCacheDir returns null when shared storage is unavailable; it is queried again
        // for the path.
        if (context.getExternalCacheDir() == null){

            return null;
        }else{

            return context.getExternalCacheDir().getPath();
        }
    }

    /***
     * 获取SD卡根目录（路径）
     * @param context
     * @return "/storage/sdcard"
     */
    public String getSdCardAbsolutePath(Context context){

        String path = null;

        // Any state other than MEDIA_MOUNTED, read-only mounting included, gives null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist){

            path = Environment.getExternalStorageDirectory().toString();
            return path;

        }else{
            return path;
        }
    }

    /****
     * 新建路径为dic下的文件名为fileName的文件（空内容），目录不存在时一并创建
     * @param dic
     * @param fileName
     * @return
     * @throws IOException
     */
    public File newFile(String dic,String fileName) throws IOException {

        File dir = new File(dic);
        // The result of mkdirs is not checked; if the directory still does not exist,
        // createNewFile throws IOException.
        if (!dir.exists()){
            dir.mkdirs();
        }

        File file = new File( dic + "/" + fileName );
        // An existing file is returned as is, its contents untouched.
        if (!file.exists()){
            file.createNewFile();
        }

        return file;
    }

    /****
     * 获取Raw资源文件中文件路径
     * @param context 上下文
     * @param resources 资源文件中资源Id
     * @return
     */
    public Uri getRawFilePath(Context context,int resources){

        return Uri.parse("android.resource://"+context.getPackageName()+"/" + resources);
    }

    /**
     * 将bitmap文件转为file文件并存储在路径FILE_DIR中
     * @param bitmap 文件
     * @param FILE_DIR 是图片所存放的目录路径路径
     * @param fileName 文件名称
     */
    public File storeInSD(Bitmap bitmap,String FILE_DIR, String fileName){
        File file = new File(FILE_DIR);

        if (!file.exists()){
            file.mkdirs();
        }

        // ".jpg" is always appended, so passing "photo" writes photo.jpg inside FILE_DIR.
        File imageFile = new File(file, fileName + ".jpg");
        try {
            imageFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageFile;
    }
}
