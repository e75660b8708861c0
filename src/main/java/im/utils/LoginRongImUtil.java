/*
 * Connects the current user to the chat service with a chat token, and recovers from a rejected
 * token by asking the server for a new one. loginRIM calls AltairIM.connect; on success it starts
 * the connection listener, stores the token locally and fetches the user's profile to set the
 * current user's nickname and avatar. On an incorrect token it calls regist, which posts the user
 * id to an enrollment endpoint and, when a token comes back, calls loginRIM again. The two methods
 * therefore form a loop bounded by registCount.
 */
package im.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.example.administrator.text.R;

import im.events.listerner.RongImListener;
import im.model.AltairIM;
import im.model.AltairIMClient;
import im.server.network.request.AltairIMRequest;
import im.server.parse.ImParseResponseDatas;
import im.server.response.RegistRongIMBean;
import im.server.response.UserInfoListBean;
import im.utils.data.ImSPDatasUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录融云
 */
public class LoginRongImUtil {
    private static LoginRongImUtil loginRongImUtil = null;

    private LoginRongImUtil() {
    }

    public synchronized static LoginRongImUtil getInstance() {
        return loginRongImUtil == null ? new LoginRongImUtil() : loginRongImUtil;
    }

    public void loginRIM(final Context context, final String chattoken, final String id) {
        AltairIM.connect(chattoken, new AltairIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.i("hu_s", "loginRIM---onTokenIncorrect");
                // A rejected token leads to re-registration rather than an error report; other
                // connect failures go to onError below, which takes no action.
                regist(context, id);
            }

            @Override
            public void onSuccess(String s) {
                //初始化链接状态回调监听器
                RongImListener.getInstance(context).initConnectedListener();
                //保存当前chattoken
                ImSPDatasUtil.getInstance().setLocalChattoken(context, chattoken);

                List<String> idl = new ArrayList<>();
                idl.add(id);
                //初始化当前用户资料
                AltairIMRequest.getInstance().requestUserInfo(idl, new AltairIMRequest.ImRequestCallBack() {
                    @Override
                    public void onSucceed(Object response) {
                        List<UserInfoListBean.UserinfoBean> result = ImParseResponseDatas.getInstance().parseUserInfoListBean(response);
                        // Only the first entry is used, since the request asked for this single
                        // id; an empty or unparsable reply leaves the current user info unset.
                        if (result != null && !result.isEmpty()) {
                            UserInfoListBean.UserinfoBean userinfo = result.get(0);
                            AltairIM.getInstance().setCurrentUserInfo(id,userinfo.getNickname(),userinfo.getHeadurl());
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                    }
                });
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Counts attempts for both outcomes of regist on this instance; successful enrollments and
     * network errors share the same counter.
     */
    private int registCount = 0;

    private void regist(final Context context, final String id) {
        Map<String, Object> p = new HashMap<>();
        p.put("userid", id);
        AltairIMRequest.getInstance().doPostIm(LoginRongImUtil.class,
                "http://203.0.113.1:8080/wifi/Chat/userinfo_enrollChat.action", p, new AltairIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                RegistRongIMBean bean = ImParseResponseDatas.getInstance().parseRegistRongIMBean(s);
                if (bean == null) {//注册失败时提示用户
                    Toast.makeText(context, context.getString(R.string.im_loading_failure), Toast.LENGTH_SHORT).show();
                } else {
                    //限制注册次数
                    if (registCount++ < 4) {
                        loginRIM(context, bean.getChatToken(), id);
                    }
                }
            }

            @Override
            public void onError(String s) {
                // The counter rises before the test, so from zero the first error gives 1 and
                // retries, the second gives 2 and retries, and the third gives 3 and stops.
                registCount++;
                if (registCount < 3) {
                    regist(context, id);
                }
            }
        });
    }
}
