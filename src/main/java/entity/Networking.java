/*
 * Holds a response made of a code, a connect value, several integer fields named with Himt, and
 * one nested object. The nested object carries a firstfree int, a freetime string and an area id.
 * The class has only getters and setters and never checks or converts a value. Unset ints read 0,
 * and the nested object reads null.
 */
package entity;

public class Networking {

    private int code;
    private int connect;
    private int comboHimt;
    private int bandingHimt;
    private int erweimaHimt;
    /**
     * The only non-primitive field, so unlike the int flags it can be null; callers must check it
     * before calling getFirstfree or getFreetime through it.
     */
    private FirstfreeHimtBean firstfreeHimt;
    private int vipHimt;

    public int getVipHimt() {
        return vipHimt;
    }

    public void setVipHimt(int vipHimt) {
        this.vipHimt = vipHimt;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getConnect() {
        return connect;
    }

    public void setConnect(int connect) {
        this.connect = connect;
    }

    public int getComboHimt() {
        return comboHimt;
    }

    public void setComboHimt(int comboHimt) {
        this.comboHimt = comboHimt;
    }

    public int getBandingHimt() {
        return bandingHimt;
    }

    public void setBandingHimt(int bandingHimt) {
        this.bandingHimt = bandingHimt;
    }

    public int getErweimaHimt() {
        return erweimaHimt;
    }

    public void setErweimaHimt(int erweimaHimt) {
        this.erweimaHimt = erweimaHimt;
    }

    public FirstfreeHimtBean getFirstfreeHimt() {
        return firstfreeHimt;
    }

    public void setFirstfreeHimt(FirstfreeHimtBean firstfreeHimt) {
        this.firstfreeHimt = firstfreeHimt;
    }

    /**
     * Static nested type that can be built without a Networking instance; freetime is kept as a
     * raw string and is never parsed here.
     */
    public static class FirstfreeHimtBean {

        private int firstfree;
        private String freetime;
        private int areaiden;

        public int getFirstfree() {
            return firstfree;
        }

        public void setFirstfree(int firstfree) {
            this.firstfree = firstfree;
        }

        public String getFreetime() {
            return freetime;
        }

        public void setFreetime(String freetime) {
            this.freetime = freetime;
        }

        public int getAreaiden() {
            return areaiden;
        }

        public void setAreaiden(int areaiden) {
            this.areaiden = areaiden;
        }
    }
}
