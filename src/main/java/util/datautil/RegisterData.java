/*
 * Fetches an image address from the server's login-image endpoint and hands it to the one listener
 * stored on the shared instance. Callers must call setRegisterlistener before RegisterBackround,
 * because the success callback reads the listener field only when the reply arrives.
 */
package util.datautil;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.GreenTreeNetworkUtil;
import util.RequestDataCallback;
import util.StringUtil;

public class RegisterData {
    /**
     * Created eagerly and shared by all callers, so setting a listener replaces whatever listener
     * was set before.
     */
    private static RegisterData mRegisterData = new RegisterData();

    public static RegisterData getInstance() {
        return mRegisterData;
    }

    /**
     * Appends a fixed action path to the given server base and posts the full URL, also sent as
     * the Stringurl parameter. A null response is ignored.
     */
    public void RegisterBackround(final Context context, String url) {

        url = url + "/wifi/StartPage/login_loginImg.action";
        Map<String, Object> map = new HashMap<>();
        map.put("Stringurl", url);
        GreenTreeNetworkUtil.getInstance().doPost(url, 1, map, new RequestDataCallback() {
            @Override
            public void onSuccess(String response) {

                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // If the pic field is missing, getString throws JSONException, which is
                        // printed, and the listener is not called.
                        String url = jsonObject.getString("pic");
                        mRegisterInterface.getHomeData(url);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                StringUtil.getStringUtilNew().getExceptionCode(context, error.toString());
            }
        });
    }

    private RegisterInterface mRegisterInterface;

    public void setRegisterlistener(RegisterInterface registerInterface) {
        mRegisterInterface = registerInterface;
    }

    public interface RegisterInterface {
        public void getHomeData(String pic);
    }
}
