/*
 * Static helpers that open the app's screens: each builds an explicit Intent for one target,
 * attaches String extras under fixed keys, and starts it. The target can read those extras back
 * only under the same keys. Methods that call startActivityForResult or finish cast the Context to
 * Activity, so any other Context makes them throw ClassCastException. Their results arrive in that
 * Activity's onActivityResult under the request code used here. Besides screen jumps, the class
 * hands an APK to the system installer, starts the update service, launches an external app when
 * it is installed, and forwards friend search to JumpToOtherPage.
 */
package util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.example.administrator.text.AccountListActivity;
import com.example.administrator.text.AppointTimeActivity;
import com.example.administrator.text.AuthorizationActivity;
import com.example.administrator.text.CaptureActivity;
import com.example.administrator.text.ChargeMoneyActivity;
import com.example.administrator.text.ClipImageActivity;
import com.example.administrator.text.CooperationActivity;
import com.example.administrator.text.EntryActivity;
import com.example.administrator.text.EntryPromptActivity;
import com.example.administrator.text.FeedbackActivity;
import com.example.administrator.text.HomeActivity;
import com.example.administrator.text.ModifyInformationActivity;
import com.example.administrator.text.RelieveBinDingActivity;
import com.example.administrator.text.VideoMonitorActivity;
import com.example.administrator.text.WeBinDingAccountActivity;
import com.example.administrator.text.WeWiFiAccountActivity;
import com.example.administrator.text.WebViewActivity;
import com.example.administrator.text.WebshipActivity;
import com.example.administrator.text.wxapi.TextActivity;

import im.utils.JumpToOtherPage;

import java.io.File;

import util.serviceUtil.UpdataService;

public class JumpActivityUtils {
    /**
     * 扫码注册
     *
     * @param context
     */
    public static void jumpEntry(Context context) {
        Intent intent = new Intent(context, EntryActivity.class);
        context.startActivity(intent);
    }

    /**
     * 征求原来是否已经打印二维码的弹出框
     *
     * @param context
     */
    public static void jumpEntryPrompt(Context context) {
        Intent intent = new Intent(context, EntryPromptActivity.class);
        // Finishes the calling Activity right after starting the prompt, so the caller leaves the
        // back stack and Back from the prompt does not return to it; the context must be an
        // Activity for the cast.
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * 跳转到验证界面的页面
     *
     * @param context
     * @param type
     * @param sessionid
     */
    public static void jumpAuthorization(Context context, String type, String sessionid) {
        Intent intent = new Intent(context, AuthorizationActivity.class);
        // Extras are looked up by exact key, so AuthorizationActivity sees these values only under
        // "type" and "sessionid"; a key it does not find reads back as null rather than failing.
        intent.putExtra("type", type);
        intent.putExtra("sessionid", sessionid);
        context.startActivity(intent);
    }

    /**
     * 跳转到账号列表页面
     *
     * @param context
     */
    public static void jumpAccountList(Context context) {
        // Started for result with request code 1, which jumpZXing also uses; an Activity that
        // launches both must tell the two results apart by something other than the code.
        Intent intent = new Intent(context, AccountListActivity.class);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * 跳转到H5的首页地址
     *
     * @param context
     * @param home
     */
    public static void jumpHome(Context context, String home) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("home", home);
        context.startActivity(intent);
    }

    /**
     * 添加微信账号
     *
     * @param context
     * @param account
     */
    public static void jumpWeWiFiAccount(Context context, String account) {
        Intent intent = new Intent(context, WeWiFiAccountActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    /**
     * 跳转到修改密码的界面
     *
     * @param context
     * @param type
     */
    public static void jumpModifyInformation(Context context, String type) {
        // Opened for result with request code 0, so the calling Activity's onActivityResult
        // receives what this screen returns; a non-Activity context fails the cast.
        Intent intent = new Intent(context, ModifyInformationActivity.class);
        intent.putExtra("type", type);
        ((Activity) context).startActivityForResult(intent, 0);

    }

    /**
     * 跳转到弹出显示的界面
     *
     * @param context
     */
    public static void jumpCooperation(Context context) {
        Intent intent = new Intent(context, CooperationActivity.class);
        context.startActivity(intent);
    }

    /**
     * 裁剪图片
     *
     * @param context
     * @param path     图片路径
     * @param pathKey
     * @param requestCode 返回值
     */
    public static void jumpCropImageActivity(Context context, String path, String pathKey, int requestCode) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        // The caller chooses both the extra key and the request code, so the caller and
        // ClipImageActivity must agree on pathKey, and the caller recognises the returned crop by
        // requestCode.
        intent.putExtra(pathKey, path);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 添加微信box
     *
     * @param context
     * @param banding
     * @param taocan
     * @param shouQuan
     * @param type
     */
    public static void jumpWeBinDingPhone(Context context, String banding, String taocan, String shouQuan, String type) {
        Intent intent = new Intent(context, WeBinDingAccountActivity.class);
        // These keys are case-sensitive and must be queried exactly as spelled here, including
        // "PAUTHORIZATION" and "TYPR"; they differ from the "binDing" key that jumpRelieveDing
        // uses.
        intent.putExtra("BINDING", banding);
        intent.putExtra("PACKAGE", taocan);
        intent.putExtra("PAUTHORIZATION", shouQuan);
        intent.putExtra("TYPR", type);
        context.startActivity(intent);
    }

    /**
     * 跳转到取消绑定界面
     */
    public static void jumpRelieveDing(Context context, String banding, String bindingid) {
        Intent intent = new Intent(context, RelieveBinDingActivity.class);
        intent.putExtra("binDing", banding);
        intent.putExtra("bindingid", bindingid);
        context.startActivity(intent);
    }

    /**
     * 跳转到意见反馈
     *
     * @param context
     */
    public static void jumpAbout(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到扫码界面
     */
    @TargetApi(11)
    public static void jumpZXing(Context context) {
        Intent intent = new Intent();
        // setClass gives the same explicit target as the two-argument constructor used elsewhere;
        // the scan result comes back to the calling Activity with request code 1.
        intent.setClass(context, CaptureActivity.class);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * 预约时间
     *
     * @param context
     */
    public static void jumpAppointTime(Context context) {
        // Request code 2 keeps the appointment result apart from codes 0 and 1 used by the other
        // result-returning jumps.
        Intent intent = new Intent(context, AppointTimeActivity.class);
        ((Activity) context).startActivityForResult(intent, 2);
    }

    /**
     * 充值
     *
     * @param context
     */
    public static void jumpChargeMoney(Context context) {
        Intent intent = new Intent(context, ChargeMoneyActivity.class);
        context.startActivity(intent);
    }


    /**
     * 跳转到H5的界面，地址传过来
     *
     * @param context
     * @param url
     * @param title
     */
    public static void jumpWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // WebViewActivity gets "url" and "title", while jumpWebshipoView passes the same two
        // values as "stringurl" and "stringtitle"; each key pair belongs to its own target.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * 安装apk
     */
    public static void jumpInstallAPK(Service service, File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("application/vnd.android.package-archive");
        intent.setData(Uri.fromFile(file));
        // Intent.setData and setType each clear the other, so only this combined call leaves both
        // the file URI and the package-archive MIME type in place.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // A Service has no task of its own, so starting an Activity from it needs
        // FLAG_ACTIVITY_NEW_TASK; setFlags also replaces any flags set earlier.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }

    /**
     * 安装apk文件
     */
    public static void jumpInstallLocalAPK(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        // Unlike jumpInstallAPK, this adds no new-task flag, so it expects to be called with an
        // Activity context.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 携带参数跳到下一个页面
     *
     * @param context
     * @param url
     * @param title
     */
    public static void jumpWebshipoView(Context context, String url, String title) {
        Intent intent = new Intent(context, WebshipActivity.class);
        intent.putExtra("stringurl", url);
        intent.putExtra("stringtitle", title);
        context.startActivity(intent);
    }

    /**
     * 开启服务
     *
     * @param context
     * @param url
     * @param ver
     * @param fileName
     */
    public static void jumpUpdataService(Context context, String url, String ver, String fileName) {
        // The extra named "filepath" carries the fileName argument; startService delivers all
        // three values to UpdataService rather than to a screen.
        Intent intent = new Intent(context, UpdataService.class);
        intent.putExtra("url", url);
        intent.putExtra("ver", ver);
        intent.putExtra("filepath", fileName);
        context.startService(intent);
    }

    public static void jumpPay(Context context) {

    }

    public static void jumpVideoMonitor(Context context) {
        Intent intent = new Intent(context, VideoMonitorActivity.class);
        context.startActivity(intent);
    }

    /**
     * 调到文字直播
     *
     * @param context
     * @param image
     * @param url
     * @param text
     */
    public static void jumpText(Context context, String image, String url, String text) {
        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra("image", image);
        intent.putExtra("url", url);
        intent.putExtra("text", text);
        context.startActivity(intent);
    }

    /**
     * 实况直播
     *
     * @param context
     * @param key
     * @param val
     */
    public static void jumpVideo(Context context, String key, String val) {
        // The tag is empty, so LogUtil falls back to its default tag and logs val at error level.
        LogUtil.eE("", val);
        // The installed check by package name runs first. Only then is the launch intent fetched
        // from the PackageManager and given the caller's key/val pair as one extra; otherwise a
        // short toast asks the user to install the app.
        if (StringUtil.getStringUtilNew().isAppInstall(context, "com.sewise.demo.livevideo")) {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.sewise.demo.livevideo");
            intent.putExtra(key, val);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "请安装对应的app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转到搜索添加好友页面
     *
     * @param context
     */
    public static void jumpFriends(Context context) {
        // Friend search is opened by JumpToOtherPage, so its target and extras are defined there.
        JumpToOtherPage.jumpToSearchAddFriendsActivity(context);
    }
}
