/*
 * Base PopupWindow type for the bottom sheets, and holder of their listener types. Each listener
 * adds the row callbacks of one sheet to the shared cancelOnClick.
 */
package im.View.pop;

import android.app.Activity;
import android.widget.PopupWindow;

public class Pop extends PopupWindow {

    public Pop(Activity context) {
        super(context);
    }

    /**
     * Cancel callback shared by the three sheet listeners below.
     */
    public static abstract class PopItemOnClickListener<T> {
        public abstract void cancelOnClick();
    }

    /**
     * Used by Pop1: camera, album and default-avatar rows.
     */
    public static abstract class Pop1ItemOnClickListener extends PopItemOnClickListener {
        public abstract void photographOnClick();

        public abstract void albumOnClick();

        public abstract void defaultAvatarOnClick();
    }

    /**
     * Used by Pop2, whose sheet hides the default-avatar row.
     */
    public static abstract class Pop2ItemOnClickListener extends PopItemOnClickListener {
        public abstract void photographOnClick();

        public abstract void albumOnClick();
    }

    /**
     * Used by Pop3 for the invite-member and delete-member buttons.
     */
    public static abstract class Pop3ItemOnClickListener extends PopItemOnClickListener {
        public abstract void inviteNewMember();

        public abstract void deleteGroupMember();
    }
}
