/*
 * Holds shared constants: a logging tag string and three integer codes named for group screens.
 */
package im.events;

public class FinalFiled {
    public static final String TAG = "app_im";
    public static final int CODE_GROUP_MEMBER_PERSONALINFO = 8;
    public static final int CODE_ME_GROUP_DATAS = 10;
    public static final int CODE_GROUP_MEMBER = 11;

}
