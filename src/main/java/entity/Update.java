/*
 * Holds the version check reply, with every value, the update level us included, kept as a string.
 * Comparing us against 0, 1 or 2 therefore needs a string comparison or parsing.
 */
package entity;

/**
 * version_versionNumber 返回：us 0 不更新，1 可选更新，2 强制更新；pic 为安装包下载地址
 */
public class Update {

    private String code;
    private String us;
    private String ver;
    private String name;
    private String pic;

    public String getCode() {
        return code;
    }

    public String getUs() {
        return us;
    }

    public String getVer() {
        return ver;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
