/*
 * Models the link reply that describes the bottom tab bar and the drop-down menu items. Both item
 * kinds share order, title, type, url and icon, and the bottom tab item adds an icon for its
 * selected state. The classes have only getters, so the values stay as they are once populated.
 */
package entity;

import java.util.List;

/**
 * url_getlinks 返回：底部标签栏和右上角下拉菜单
 */
public class Home {

    private int code;
    private String appname;
    private List<BottomTabBarBean> bottomTabBar;
    private List<ComboBoxTapBarBean> comboBoxTapBar;

    public int getCode() {
        return code;
    }

    public String getAppname() {
        return appname;
    }

    public List<BottomTabBarBean> getBottomTabBar() {
        return bottomTabBar;
    }

    public List<ComboBoxTapBarBean> getComboBoxTapBar() {
        return comboBoxTapBar;
    }

    /**
     * Extends the menu item so that one code path can handle both kinds through the parent type.
     */
    public static class BottomTabBarBean extends ComboBoxTapBarBean {

        private String selectedIcon;

        public String getSelectedIcon() {
            return selectedIcon;
        }
    }

    public static class ComboBoxTapBarBean {

        /**
         * Kept as delivered; nothing here sorts the lists by it.
         */
        private int order;
        private String title;
        private String type;
        private String url;
        private String icon;

        public int getOrder() {
            return order;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getIcon() {
            return icon;
        }
    }
}
