/*
 * Serves only as a holder for the nested image item, which carries a picture address and its id.
 */
package entity;

/**
 * 账号图片列表中的一项
 */
public class WeAccount {

    public static class ImgurlBean {

        private String pic;
        private String id;

        public String getPic() {
            return pic;
        }

        public String getId() {
            return id;
        }
    }
}
