/*
 * Models the bound-account list reply: a result code and one entry per binding, with name,
 * account, picture and binding id.
 */
package entity;

import java.util.List;

/**
 * binding_bindingList 返回：已绑定的网络账号
 */
public class WeWiFiAccount {

    private int code;
    private List<BindingInfoBean> bindingInfo;

    public int getCode() {
        return code;
    }

    public List<BindingInfoBean> getBindingInfo() {
        return bindingInfo;
    }

    /**
     * Each field is a string; the id is text and not a number.
     */
    public static class BindingInfoBean {

        private String name;
        private String account;
        private String pic;
        /**
         * The identifier for this binding entry.
         */
        private String bindingid;

        public String getName() {
            return name;
        }

        public String getAccount() {
            return account;
        }

        public String getPic() {
            return pic;
        }

        public String getBindingid() {
            return bindingid;
        }
    }
}
