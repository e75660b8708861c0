/*
 * Models the video monitor reply: a list of common entries, each a name with a key and value, and
 * a list of indoor cameras, each a name with a stream URL.
 */
package entity;

import java.util.List;

/**
 * url_cameraUrl 返回：视频监控列表
 */
public class VideoMonitor {

    private int code;
    private List<CommBean> comm;
    private List<IndoorBean> indoor;

    public int getCode() {
        return code;
    }

    public List<CommBean> getComm() {
        return comm;
    }

    public List<IndoorBean> getIndoor() {
        return indoor;
    }

    /**
     * Its three fields are free strings that these getters return unchanged.
     */
    public static class CommBean {

        private String name;
        private String key;
        private String value;

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Each entry pairs a display name with the address to open.
     */
    public static class IndoorBean {

        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
