/*
 * Holds a response made of a numeric code and a list of area entries, each with an area name, a
 * picture, two integer ids and account and password names. It has only plain getters and setters
 * with no checks or defaults. Because of that, areaInfo stays null until it is set, and the ints
 * read 0.
 */
package entity;

import java.util.List;

public class Account {

    private int code;
    /**
     * Null until setAreaInfo is called, so code that loops over getAreaInfo must handle that case.
     */
    private List<AreaInfoBean> areaInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<AreaInfoBean> getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(List<AreaInfoBean> areaInfo) {
        this.areaInfo = areaInfo;
    }

    /**
     * Static, so entries can be created without an enclosing Account instance.
     */
    public static class AreaInfoBean {

        private String areaName;
        private int bindingareaid;
        private int areaiden;
        private String areaPic;
        private String pwdName;
        private String accountName;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public int getBindingareaid() {
            return bindingareaid;
        }

        public void setBindingareaid(int bindingareaid) {
            this.bindingareaid = bindingareaid;
        }

        public int getAreaiden() {
            return areaiden;
        }

        public void setAreaiden(int areaiden) {
            this.areaiden = areaiden;
        }

        public String getAreaPic() {
            return areaPic;
        }

        public void setAreaPic(String areaPic) {
            this.areaPic = areaPic;
        }

        public String getPwdName() {
            return pwdName;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setPwdName(String pwdName) {
            this.pwdName = pwdName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }
    }
}
