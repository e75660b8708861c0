/*
 * Shared helpers reached through a lazily created singleton. They cover regex input checks, a
 * simple map-to-JSON writer, time values, request signing, and a mapping from network error text
 * to toasts. getSign joins its values into a fixed-order string and hashes it with getMD5String.
 * getMapNew packs the same values plus the sign into one map held in an instance field.
 * getExceptionCode keeps the text before the first colon of an error and passes it to exception,
 * which matches on the last 20 characters.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.widget.Toast;

import app.MyApplication;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class StringUtil {
    /**
     * Created on the first call to getStringUtilNew; the synchronized getter keeps two threads
     * from each creating an instance.
     */
    private static StringUtil mStringUtil;
    private Logger mLogger = Logger.getLogger(StringUtil.class);

    public static synchronized StringUtil getStringUtilNew() {
        if (mStringUtil == null) {
            mStringUtil = new StringUtil();
        }
        return mStringUtil;
    }

    /**
     * 判断输入的String 是否为邮箱
     *
     * @param strEmail
     * @return
     */
    public boolean isEmail(String strEmail) {
        String strPattern = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();

    }

    /**
     * 判断输入的String 是否为手机号
     *
     * @param mobiles
     * @return
     */
    public boolean isMobile(String mobiles) {
        String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3到9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // Null or empty returns false before the regex; matches() needs the whole string, so only
        // exactly 11 digits pass, e.g. "13800000000" but not "12800000000".
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

    /**
     * 判断输入密码格式是否合格
     *
     * @param password
     * @return
     */
    public boolean getStatePassword(String password) {
        // matches() already anchors both ends, so only 5 to 12 letters or digits pass: "abc12"
        // does, "abc1" and "abc_12" do not.
        String state = "[0-9a-zA-Z]{5,12}$";
        if (TextUtils.isEmpty(password)) {
            return false;
        } else {
            return password.matches(state);
        }
    }

    /**
     * 将map装换为json串
     *
     * @param map
     * @return
     */
    public String hashMapToJson(HashMap map) {
        // An empty map returns early because the trailing-comma cut below finds no comma and
        // substring(0, -1) would throw.
        if (map.isEmpty()) {
            return "{}";
        }
        String string = "{";
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            // Every value is written in quotes, so numbers and booleans also come out as JSON
            // strings, e.g. {n=1} becomes {"n":"1"}.
            string += "\"" + e.getKey() + "\":";
            // 引号、反斜杠与换行需转义
            string += "\"" + String.valueOf(e.getValue()).replace("\\", "\\\\").replace("\"", "\\\"")
                    .replace("\n", "\\n").replace("\r", "\\r") + "\",";
        }
        // Each entry ends with a comma, so cutting at the last comma removes only the trailing
        // one; commas inside values come before it.
        string = string.substring(0, string.lastIndexOf(","));
        string += "}";
        return string;
    }

    /**
     * 获取当前的系统时间，
     *
     * @return yyyy-MM-dd HH:mm:ss
     */
    public String getTimeInstance() {

        Date da = new Date();
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class; it uses the
        // device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(da);
    }

    /**
     * 获取从 1970 年到现在的时间戳
     *
     * @return 毫秒时间戳
     */
    public long getTimeCurrent() {

        Date date = new Date();
        long time = date.getTime();
        // Each call also logs the timestamp at error level through LogUtil.
        LogUtil.eE("JSONString", time+"");
        return time;
    }


    /**
     * 获取sign，利用的加密规则加密
     * @param keyword 关键词
     * @param params 请求的参数
     * @param token 令牌
     * @param userid 用户id
     * @param currentTime 当前时间
     * @return sign
     */
    public String getSign(String keyword, String params, String token, String userid, long currentTime) {
        // Fields are joined in a fixed order ending with the key parameter, and the MD5 depends on
        // that exact text, so reordering or renaming any part gives a different sign for the same
        // values.
        String signSource = "keyword=" + keyword + "&params=" + params + "&time=" + currentTime + "&token=" + token + "&userid=" + userid + "&key=YOUR_SIGN_KEY";
        return getMD5String(signSource);
    }

    /**
     * Reused by getMapNew on every call; since StringUtil is a singleton, all callers get this
     * same map back.
     */
    private Map<String, Object> map;

    /**
     * Puts the six values into the shared map, with time boxed as a Long, and returns it; a later
     * call overwrites the entries that an earlier caller may still hold.
     */
    public Map<String, Object> getMapNew(String params, String token, String userid, String keyword, String sign, long currentTime) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("params", params);
        map.put("token", token);
        map.put("userid", userid);
        map.put("time", currentTime);
        map.put("keyword", keyword);
        map.put("sign", sign);
        return map;
    }

    /**
     * 将字符串进行md5加密
     *
     * @param s 字符串
     * @return md5
     */
    public String getMD5String(String s) {
        String resultString = null;
        // Null or empty input skips hashing and returns null, as does any exception thrown while
        // hashing.
        if (s != null && !s.equals("")) {
            char hexDigits[] = { // 用来将字节转换成 16 进制表示的字符
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            byte[] btInput;
            try {
                btInput = s.getBytes("UTF-8");
                // 获得MD5摘要算法的 MessageDigest 对象
                MessageDigest mdInst = MessageDigest.getInstance("MD5");
                // 使用指定的字节更新摘要
                mdInst.update(btInput);
                // 获得密文
                byte[] md = mdInst.digest();
                // 把密文转换成十六进制的字符串形式
                int j = md.length;
                // MD5 yields 16 bytes, so the result is 32 lowercase hex characters.
                char str[] = new char[j * 2];
                int k = 0;
                for (int i = 0; i < j; i++) {
                    byte byte0 = md[i];
                    // The byte is sign-extended to int before the shift, and the 0xf mask keeps
                    // only its high nibble; for byte 0xAB this line gives 'a' and the next gives
                    // 'b'.
                    str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                    str[k++] = hexDigits[byte0 & 0xf];
                }
                // 返回经过加密后的字符串
                resultString = new String(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultString;
    }

    public void getWFQ() {
        // Stores a fixed server address in the application object through setFWQString.
        MyApplication.getApp().setFWQString("http://203.0.113.12:8080/wifi/TransferServlet");
    }

    /**
     * 异常判断
     *
     * @param context
     * @param error   获取异常的代码
     */
    public void getExceptionCode(Context context, String error) {
        String string;
        LogUtil.eE("error", error);
        // Only the text before the first colon is used: "java.net.SocketTimeoutException: timeout"
        // gives "java.net.SocketTimeoutException". An error with no colon gets the generic network
        // toast.
        int sign = error.indexOf(":");
        if (sign < 0) {
            Toast.makeText(context, "网络不对，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            string = error.substring(0, sign).trim();
            exception(context, string);
        }
    }

    /**
     * 判断是否安装了应用
     *
     * @param context
     * @param packagename 应用包名
     * @return
     */
    public boolean isAppInstall(Context context, String packagename) {
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws when the package is not installed; the catch turns that into
            // null, so the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {
            packageInfo = null;
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 网络请求异常
     *
     * @param context
     * @param string
     */
    private void exception(Context context, String string) {
        // Text of 20 characters or more is compared by its last 20, so qualified and simple class
        // names match alike: "SocketTimeoutException" ends in "cketTimeoutException", and
        // "ConnectTimeoutException" ends in "nectTimeoutException".
        if(string.length()>=20){
            String string3 = string.substring(string.length()-20, string.length());
            mLogger.info("网络请求不通的提示---exception--->string3--" + string3);
            if (string3.equals("cketTimeoutException")) {
                Toast.makeText(context, "响应超时，请检查网络", Toast.LENGTH_SHORT).show();
            } else if (string3.equals("nectTimeoutException")) {
                Toast.makeText(context, "请求超时，请检查网络", Toast.LENGTH_SHORT).show();
            } else if (string3.equals("UnknownHostException")) {
                Toast.makeText(context, "无法连接服务器，请检查网络", Toast.LENGTH_SHORT).show();
            } else if (string3.equals("HostConnectException")) {
                Toast.makeText(context, "无法连接服务器，请检查网络", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "网络不对，请检查网络", Toast.LENGTH_SHORT).show();
            }
        }else{
        // Shorter text is matched whole; only "Not Found" gets the server message, and anything
        // else gets the generic network toast.
        if (string.equals("Not Found")) {
            Toast.makeText(context, "服务器有异常,请稍等", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "网络不对，请检查网络", Toast.LENGTH_SHORT).show();
        }
        }
    }

}
