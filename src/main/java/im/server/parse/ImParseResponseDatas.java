/*
 * Turns raw response strings from the chat servers into typed beans with Gson and reduces each to
 * what callers use, returning null or false when anything is off. Each parse method converts its
 * Object argument with String.valueOf, feeds it to parseObject, and then checks that the bean's
 * code is 1; the list parsers also reject an empty list. The shared instance from getInstance
 * holds only a logger, so calls do not depend on each other or on call order.
 */
package im.server.parse;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import im.server.response.FriendsListResponseBean;
import im.server.response.MsgBean;
import im.server.response.NewFriendsResponseBean;
import im.server.response.RegistRongIMBean;
import im.server.response.SearchAddFriendBean;
import im.server.response.UserInfoListBean;
import im.utils.AltairIMLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 统一解析接口返回的结果集。
 */
public class ImParseResponseDatas {

    //声明全局单例对象
    private static ImParseResponseDatas mImParseResponseDatas;
    private AltairIMLogUtil mAltairIMLogUtil = new AltairIMLogUtil(ImParseResponseDatas.class);


    //单例，获得唯一的ImParseResponseDatas对象
    public static synchronized ImParseResponseDatas getInstance() {
        // Synchronized lazy creation, so concurrent first calls still share one instance.
        if (mImParseResponseDatas == null) {
            mImParseResponseDatas = new ImParseResponseDatas();
        }
        return mImParseResponseDatas;
    }


    /**
     * 解析返回的字符串，根据传入的类型返回对应的对象; 不是JSON时返回null
     *
     */
    public <T> T parseObject(String response, Class<T> c) {
        mAltairIMLogUtil.logInfo("parseObject", AltairIMLogUtil.PassagewayType.IN,new String[]{"response"},new Object[]{response});

        // A new Gson is built on every call. Only JsonSyntaxException is caught, so text that is
        // not JSON yields null instead of an exception.
        Gson gson = new Gson();
        T o;
        try {
            o = gson.fromJson(response, c);
        } catch (JsonSyntaxException e) {//不是JSON(如错误或portal页面)时同解析不出
            o = null;
        }
        return o;
    }


    /**
     * 解析获取新朋友列表接口
     *
     */
    public List<NewFriendsResponseBean.ListBean> parseNewFriendsBean(Object response){
        if(response == null){
            return null;
        }

        // Null was rejected just above because String.valueOf(null) would produce the text "null"
        // and reach Gson.
        NewFriendsResponseBean newFriendsResponseBean = parseObject(String.valueOf(response), NewFriendsResponseBean.class);
        if(newFriendsResponseBean == null){
            return null;
        }

        int code = newFriendsResponseBean.getCode();
        // Any code other than 1 counts as failure, so a response with code 0 still returns null
        // even if its list is full.
        if(1 != code){
            return null;
        }

        List<NewFriendsResponseBean.ListBean> result = newFriendsResponseBean.getList();
        // An empty list also returns null, so callers cannot tell "no new friends" from a failed
        // request and must treat null as both.
        if(result.size() <= 0){
            return null;
        }

        return result;
    }

    /**
     * 解析返回用户id对应的用户基本信息接口
     */
    public List<UserInfoListBean.UserinfoBean> parseUserInfoListBean(Object response){
        if(response == null){
            return null;
        }

        UserInfoListBean userInfoListBean = parseObject(String.valueOf(response), UserInfoListBean.class);
        if(userInfoListBean == null){
            return null;
        }

        int code = userInfoListBean.getCode();
        if(1 != code){
            return null;
        }

        List<UserInfoListBean.UserinfoBean> result = userInfoListBean.getUserinfo();
        if(result.size() <= 0){
            return null;
        }

        return result;
    }


    /**
     * 解析返回信息提示类接口，code为1时返回true
     */
    public boolean parseMsgBean(Object response){
        if(response == null){
            return false;
        }

        MsgBean msgBean = parseObject(String.valueOf(response), MsgBean.class);
        if(msgBean == null){
            return false;
        }

        // True only for code 1; a non-JSON body or any other code gives false.
        if(msgBean.getCode() == 1){
            return true;
        }else{
            return false;
        }
    }


    /**
     * 解析搜索添加好友接口返回的结果
     */
    public SearchAddFriendBean parseSearchAddFriendBean(Object response){
        if(response == null){
            return null;
        }

        SearchAddFriendBean searchAddFriendBean = parseObject(String.valueOf(response), SearchAddFriendBean.class);
        if(searchAddFriendBean == null){
            return null;
        }

        int code = searchAddFriendBean.getCode();
        if(1 != code){
            return null;
        }

        // Once the code is 1 the whole bean is returned, so callers read the found user's fields
        // from it directly.
        return searchAddFriendBean;
    }


    /**
     * 解析返回的好友列表，返回好友ID列表
     */
    public List<String> parseFriendsListBean(Object response){

        // Starts as null and is replaced by a list only after every check passes, so each early
        // return gives null.
        List<String> friendids = null;

        if(response == null){
            return friendids;
        }

        FriendsListResponseBean friendsListResponseBean = parseObject(String.valueOf(response), FriendsListResponseBean.class);

        if(friendsListResponseBean == null){
            return friendids;
        }

        int code = friendsListResponseBean.getCode();
        if(1 != code){
            return friendids;
        }

        if(friendsListResponseBean.getList().size() <= 0){
            return friendids;
        }

        friendids = new ArrayList<>();

        for(int i = 0; i < friendsListResponseBean.getList().size(); i++){
            // Concatenating with an empty string turns each friendlyid into text whatever its
            // declared type, e.g. 42 becomes "42"; the server's order is kept.
            friendids.add(""+friendsListResponseBean.getList().get(i).getFriendlyid());
        }

        return friendids;

    }


    /**
     * 解析返回注册的用户融云所需信息
     */
    public RegistRongIMBean parseRegistRongIMBean(Object response){
        if(response == null){
            return null;
        }

        RegistRongIMBean registRongIMBean = parseObject(String.valueOf(response), RegistRongIMBean.class);
        if(registRongIMBean == null){
            return null;
        }

        int code = registRongIMBean.getCode();
        // A non-1 code returns null, so callers receive registration data only from a successful
        // response.
        if(1 != code){
            return null;
        }

        return registRongIMBean;
    }



}
