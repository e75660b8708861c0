/*
 * Holds the addresses of the profile server and the IM server endpoints for friends, conversation
 * lists and groups, and sends chat requests through one shared instance. Callers get that instance
 * from getInstance, then either build a parameter map and pass one of the URL constants to
 * doPostIm, or call requestUserInfo or requestConfirmIsFriend directly. Every request is handed to
 * GreenTreeNetworkUtil's shared instance. Its result comes back through an anonymous
 * RequestDataCallback, which forwards the response string, or the error's toString text, to the
 * caller's callback. The two dedicated methods also log their inputs on entry and the response or
 * error on exit.
 */
package im.server.network.request;

import im.model.AltairIMClient;
import im.utils.AltairIMLogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.GreenTreeNetworkUtil;
import util.RequestDataCallback;

/**
 * 与聊天相关的网络请求
 */
public class AltairIMRequest {

    /**
     * Instance field, so it is created once together with the singleton; only requestUserInfo and
     * requestConfirmIsFriend log through it.
     */
    private AltairIMLogUtil mAltairIMLogUtil = new AltairIMLogUtil(getClass());

    //项目统一个人资料请求的URL前缀
    private static final String URL_USERINFO_SERVER = "http://203.0.113.1:8080";
    //项目统一IM服务器请求的URL前缀
    private static final String URL_IM_SERVER = "http://203.0.113.2:8080";

    //获取服务器注册融云的账号信息
    public static final String URL_REGIST_RONGIM = URL_USERINFO_SERVER + "/wifi/Chat/userinfo_enrollChat.action";

    //在搜索好友界面，根据ID号或者昵称去查询指定的用户信息
    public static final String URL_SEARCH_ADD_FRIEND = URL_USERINFO_SERVER + "/wifi/Chat/userinfo_seekUserinfo.action";

    //查询用户列表（获取用户基本信息：名称、头像等）
    public static final String URL_QUERY_USER_INFO_LIST = URL_USERINFO_SERVER + "/wifi/Chat/userinfo_getUserinfo.action";

    /**
     * 关于好友部分的功能接口
     */
    //服务器获取新朋友列表
    public static final String URL_NEW_FRIENDS = URL_IM_SERVER + "/altair_chat/chat/toselInfo.do";

    //APP服务器 - 添加好友接口
    public static final String URL_ADD_FRIEND = URL_IM_SERVER + "/altair_chat/chat/tofriend.do";

    //APP服务器 - 服务器同意或忽略好友请求服务
    public static final String URL_AGREE_ADD_FRIEND = URL_IM_SERVER + "/altair_chat/chat/toagree.do";

    //APP服务器 - 删除好友接口
    public static final String URL_DELETE_FRIEND = URL_IM_SERVER + "/altair_chat/chat/todelete.do";


    //查询好友关系
    public static final String URL_CONFIRM_IS_FRIEND = URL_IM_SERVER + "/altair_chat/chatlist/searchrelation.do";

    //获取所有好友列表
    public static final String URL_FRIENDS_LIST = URL_IM_SERVER + "/altair_chat/chat/tofriendlist.do";

    /*****
     * 关于会话列表功能接口
     *****/
    //APP服务器 - 添加单个会话列表到自己的IM数据库中
    public static final String URL_ADD_CONVERSATIONLIST = URL_IM_SERVER + "/altair_chat/chatlist/toinschatlist.do";

    //APP服务器 - 从自己的IM数据库中查询会话列表
    public static final String URL_QUERY_CONVERSATIONLIST = URL_IM_SERVER + "/altair_chat/chatlist/togetchatlist.do";

    //APP服务器 - 从自己的IM数据库中删除单个会话列表
    public static final String URL_DELETE_CONVERSATIONLIST = URL_IM_SERVER + "/altair_chat/chatlist/delchatlist.do";




    /**
     * 关于群组需要用到接口
     */
    //服务器创建群组接口
    public static final String URL_GROUP_CREATE = URL_IM_SERVER + "/altair_chat/groupapi/creategroup.do";

    //服务器根据群组ID获取单个群组信息
    public static final String URL_GROUP_DATAS = URL_IM_SERVER + "/altair_chat/groupapi/selgroupinfo.do";

    //服务器修改群组资料接口
    public static final String URL_UPDATE_GROUP_DATAS = URL_IM_SERVER + "/altair_chat/groupapi/changgroupinfo.do";

    //服务器获取群组列表接口
    public static final String URL_GROUP_LIST = URL_IM_SERVER + "/altair_chat/groupapi/grouplist.do";

    //服务器获取指定用户所在群组昵称（群名片）
    public static final String URL_GET_GROUP_CALL_CARD = URL_IM_SERVER + "/altair_chat/groupapi/usergroupinfo.do";

    //服务器确认指定用户是否在指定群组中
    public static final String URL_CONFIRM_IS_IN_GROUP = URL_IM_SERVER + "/altair_chat/groupapi/ismember.do";

    //服务器修改群昵称（也就是修改群名片接口）
    public static final String URL_UPDATE_GROUP_CALL_CARD = URL_IM_SERVER + "/altair_chat/groupapi/updategroupname.do";

    //服务器搜索群组接口
    public static final String URL_SEARCH_GROUP = URL_IM_SERVER + "/altair_chat/groupapi/searchgroup.do";

    //服务器申请加群接口
    public static final String URL_APPLY_FOR_JOIN_GROUP = URL_IM_SERVER + "/altair_chat/groupapi/applygroup.do";

    //服务器发布群通知接口
    public static final String URL_GROUP_NOTIFY = URL_IM_SERVER + "/altair_chat/groupapi/allgroupnotice.do";

    //服务器同意加群申请接口
    public static final String URL_AGREE_GROUP_APPLY_FOR_JOIN = URL_IM_SERVER + "/altair_chat/groupapi/allowtogroup.do";

    //服务器邀请群成员接口
    public static final String URL_GROUP_INVITE_NEW_MEMBER = URL_IM_SERVER + "/altair_chat/groupapi/invitation.do";

    //服务器踢人接口
    public static final String URL_REMOVE_GROUP_MEMBER = URL_IM_SERVER + "/altair_chat/groupapi/kick.do";

    //服务器同意群邀请接口
    public static final String URL_AGREE_GROUP_INVITE = URL_IM_SERVER + "/altair_chat/groupapi/agreetogroup.do";

    //服务器拒绝群邀请接口
    public static final String URL_REFUSE_GROUP_INVITE = URL_IM_SERVER + "/altair_chat/groupapi/notagreetogroup.do";

    //服务器添加群管理员接口
    public static final String URL_ADD_GROUP_MANAGER = URL_IM_SERVER + "/altair_chat/groupapi/setmanage.do";

    //服务器删除群管理员接口
    public static final String URL_CANCEL_GROUP_MANAGER = URL_IM_SERVER + "/altair_chat/groupapi/cancelmanage.do";

    //服务器上传群图像接口
    public static final String URL_IMSERVER_UPLOAD_IMAGE = URL_IM_SERVER + "/altair_chat/groupapi/uploadphoto.do";

    //服务器解散群接口
    public static final String URL_DISSOLVE_GROUP  = URL_IM_SERVER + "/altair_chat/groupapi/dissolve.do";

    //服务器退群接口
    public static final String URL_EXIT_OUT_GROUP = URL_IM_SERVER + "/altair_chat/groupapi/outgroup.do";

    //服务器根据个人ID获取个人资料接口
    public static final String URL_CHECK_PERSONAL_DATAS = URL_IM_SERVER + "/altair_chat/groupapi/selOneinfo.do";


//==================================================以下部分的变量跟方法都属于网络请求模块===========================================================

    //声明一个网络请求类的全局对象
    private static AltairIMRequest imRequestUtil;

    /**
     * Private so that getInstance is the only way to obtain an object.
     */
    private AltairIMRequest(){}

    /**
     * Result contract for requestUserInfo and requestConfirmIsFriend: onSucceed receives the raw
     * response string typed as Object, and onFailure receives only the error's toString text, so
     * parsing and error inspection are left to the caller.
     */
    public interface ImRequestCallBack{
        public void onSucceed(Object t);
        public void onFailure(String exception);
    }

    //单例，获得一个对象
    public static synchronized AltairIMRequest getInstance(){
        // Lazy creation; because the method is synchronized, two threads calling it for the first
        // time at once still end up sharing a single instance.
        if(imRequestUtil == null){
            imRequestUtil = new AltairIMRequest();
        }
        return imRequestUtil;
    }


    //发送请求（带file时以文件上传），结果交给回调
    public void doPostIm(Class clazz,String requestActionPrefix,Map<String, Object> params, final AltairIMClient.ResultCallback<String> callback){
        new AltairIMLogUtil(clazz);
        // Adapter from the network utility's callback to the caller's ResultCallback: success
        // passes the response string on unchanged, and failure passes error.toString() to onError,
        // so the caller never sees the Throwable itself.
        RequestDataCallback cb = new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onError(error.toString());
            }
        };
        // A String under the key "file" is treated as a local path. It is replaced in the caller's
        // own map by a File, and the request goes out as a file upload. For example, {"file":
        // "a.jpg"} holds a File for a.jpg after the call. Any other value, or no "file" key at
        // all, sends an ordinary post. A reused map therefore already holds a File on the second
        // call and is sent with doPost, not uploaded.
        if (params.get("file") instanceof String) {
            params.put("file", new File((String) params.get("file")));
            GreenTreeNetworkUtil.getInstance().doPostFile(requestActionPrefix, params, cb);
        } else {
            // Same doPost form, with the same second argument, that requestConfirmIsFriend uses.
            GreenTreeNetworkUtil.getInstance().doPost(requestActionPrefix, 1, params, cb);
        }
    }

    //根据用户ID列表来获取用户基本信息
    public void requestUserInfo(List<String> userids,final ImRequestCallBack callback){
        mAltairIMLogUtil.logInfo("requestUserInfo", AltairIMLogUtil.PassagewayType.IN,new String[]{"userids","callback2"},new Object[]{userids,callback});

        Map<String,Object> params = new HashMap<>();
        // The list itself goes into the map rather than a joined string, which is why doPostArray
        // is used here instead of doPost.
        params.put("userids",userids);

        // Goes to the profile server prefix, not the IM server prefix used by
        // requestConfirmIsFriend.
        GreenTreeNetworkUtil.getInstance().doPostArray(URL_QUERY_USER_INFO_LIST, params, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {
                mAltairIMLogUtil.logInfo("requestUserInfo", AltairIMLogUtil.PassagewayType.OUT,new String[]{"response"},new Object[]{response});
                // The response is passed on unparsed; a caller can hand it to
                // ImParseResponseDatas.parseUserInfoListBean to get the user list or null.
                callback.onSucceed(response);
            }

            @Override
            public void onFailure(Throwable error) {
                mAltairIMLogUtil.logInfo("requestUserInfo", AltairIMLogUtil.PassagewayType.OUT,new String[]{"error"},new Object[]{error});
                callback.onFailure(error.toString());
            }
        });

    }

    //查询两个用户之间的好友关系
    public void requestConfirmIsFriend(String userid,String searchid,final ImRequestCallBack callback){
        mAltairIMLogUtil.logInfo("requestConfirmIsFriend", AltairIMLogUtil.PassagewayType.IN,new String[]{"userid","callBack3"},new Object[]{userid,callback});

        Map<String,Object> params = new HashMap<>();
        params.put("userid",userid);
        // Both ids are sent as plain form values: userid is the asking user and searchid the user
        // whose relation to them is queried.
        params.put("searchid",searchid);

        GreenTreeNetworkUtil.getInstance().doPost(URL_CONFIRM_IS_FRIEND,1, params, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {
                mAltairIMLogUtil.logInfo("requestConfirmIsFriend", AltairIMLogUtil.PassagewayType.OUT,new String[]{"response"},new Object[]{response});
                // The raw response goes to the caller; a caller that only needs the code can read
                // it with ImParseResponseDatas.parseMsgBean or its own parsing.
                callback.onSucceed(response);
            }

            @Override
            public void onFailure(Throwable error) {
                mAltairIMLogUtil.logInfo("requestConfirmIsFriend", AltairIMLogUtil.PassagewayType.OUT,new String[]{"error"},new Object[]{error});
                callback.onFailure(error.toString());
            }
        });
    }
}
