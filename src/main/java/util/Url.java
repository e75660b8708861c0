/*
 * Holds the server base addresses, request path suffixes and action names used by the network
 * code, plus one changeable base address reached through a lazily created instance. Path constants
 * start with a slash; action names are bare identifiers. mAppIP is static, so setAppIP on any Url
 * instance changes what every instance returns from getAppIP.
 */
package util;

/**
 * describe:  定义接口地址文件，随之更改
 */
public class Url {

    /**
     * Static and non-final: it starts equal to mIP, is changed through setAppIP, and is shared by
     * every Url object.
     */
    private static String mAppIP = "http://api.wifi-app.example:8080/wifi/TransferServlet";

    /**
     * Public and non-final, so any code can reassign this address at runtime, unlike the final
     * constants below.
     */
    public static String mATIAIRIP = "http://203.0.113.229:8081";

    public static final String REGISTER_BACKROUND = "/wifi/StartPage/login_loginImg.action";

    /**
     * Final, so this address never changes; only mAppIP can be switched while the app runs.
     */
    public static final String mIP = "http://api.wifi-app.example:8080/wifi/TransferServlet";

    public static final String mStirngLogin_selfLogin = "login_selfLogin"; // 验证登录

    public static final String mStirngLogin_manuLogin = "login_accountEnroll"; // mobile登录

    public static final String mStirngLogin_visitorLogin = "login_visitorLogin"; // 游客登录

    public static final String mStirngUserContent_updateContent = "userContent_updateContent"; // 个人中心

    public static final String mStirngLoginout_loginOut = "loginout_loginOut"; // 退出登录

    public static final String mStirngGate_getAreaIp = "gate_getAreaIp"; // 用户访问网关

    public static final String mStirngPhoneVerification = "authcode_PhoneVerification"; // 手机验证码

    public static final String mStirngMycenter_userImgUrl = "mycenter_userImgUrl"; // 修改用户头像

    public static final String mStirngNetwork_planNet = "network_planNet"; // 预约上网

    public static final String mStirngNetwork_timingNet = "network_timingNet"; // 定时上网

    public static final String mStirngNetwork_linkedNet = "network_linkedNet"; // 已绑定或套餐上网的记录查寻

    public static final String mStirngNetwork_verifyNet = "network_verifyNet"; // 验权上网

    public static final String mStirngUserContent_updatePhone = "userContent_updatePhone"; // 手机换绑

    public static final String mStirngBinding_bindingList = "binding_bindingList"; // 绑定列表

    public static final String mStirngBinding_addBinding = "binding_addBinding"; // 添加手机绑定

    public static final String mStirngBinding_relieveBinding = "binding_relieveBinding"; // 解除手机绑定关系

    public static final String mStirngBinding_areaList = "binding_areaList";

    public static final String mStirngAccredit_createNetQr = "accredit_createNetQr"; // 创建上网二维码

    public static final String mStirngAccredit_infoNetQr = "accredit_infoNetQr"; // 通过上网二维码获取手机信息

    public static final String mStirngAccredit_verifyNetQr = "accredit_verifyNetQr"; // 通过添加微信上网二维码刷W1手机进行验权

    public static final String mStirngAccredit_checkNetQr = "accredit_checkNetQr";// 查询二维码上网包天套餐剩余时长

    public static final String mStirngpcNetQr_pcQrselfNet = "pcNetQr_pcQrselfNet"; // 通过电脑上网二维码本台机器上网所使用包天套餐的验证登录

    public static final String mStirngpcNetQr_pcQrotherNet = "pcNetQr_pcQrotherNet"; // 通过电脑上网二维码其他机器上网所使用包天套餐的用户登录验证

    public static final String REGISTER_LIST = "//wifi/RequestURI/login_login.action";

    /**
     * The three payment paths start with /app_pay rather than /wifi, so they sit under a different
     * path root than the other paths here.
     */
    public static final String WFQ_QUERY = "/app_pay/QueryPay.do";// 充值查询

    public static final String WFQ_WXPAY = "/app_pay/wxPay/topreparepay.do";// 微信支付

    public static final String WFQ_LIPAY = "/app_pay/getparams.do";// 获取支付参数

    public static final String mStirngVersion_isAlive = "version_isAlive";// 动态参数改造后版本更新接口地址

    public static final String mStirngUrl_pageHome = "url_pageHome";// 首页链接地址

    public static final String mStirngUrl_getlinks = "url_getlinks";// H5头部接口

    public static final String mStirngUpdate = "version_versionNumber";//查询版本更新

    public static final String mStirngpcUrl_cameraUrl = "url_cameraUrl";//摄像头地址

    /**
     * The upload paths for logs, head image and pictures sit under /wifi with an .action suffix,
     * like REGISTER_BACKROUND.
     */
    public static final String UPLOAD_LOG = "/wifi/Log/userlog_uploadLog.action";//上传日志

    public static final String UploaDing_IMAGE = "/wifi/userCenter/mycenter_uploadHead.action";//上传头像

    public static final String WEACCOUNT_Upload = "/wifi/userCenter/mycenter_uploadPictures.action";//上传图片

    public static final String mStirngMycenter_headImgUrl ="mycenter_headImgUrl";//获取头像路径地址

    public static final String mStirngMycenter_saveFeedback ="mycenter_saveFeedback";//意见反馈

    public static final String mStirngMycenter_deleteUserImg ="mycenter_deleteUserImg";//删除用户头像和图片

    /**
     * 获取appIP地址
     *
     * @return
     */
    public String getAppIP() {
        // Reads the shared static field, so every instance returns the same value.
        return mAppIP;
    }

    /**
     * 设置appIP地址
     *
     * @param appIP
     */
    public void setAppIP(String appIP) {
        // Changes the address for every caller at once, since the field is static.
        mAppIP = appIP;
    }

    /**
     * Set by getUrlNew; its synchronized lazy creation yields one instance even when first calls
     * are concurrent.
     */
    private static Url mUrl;

    public static synchronized Url getUrlNew() {
        if (mUrl == null) {
            mUrl = new Url();
        }
        return mUrl;
    }

}
