/*
 * Hands out the conversation list fragment by delegating to ConversationlistFragment.getInstance.
 */
package im.control.fragment;

import android.app.Fragment;

/*会话列表页面*/
public class SessionListFragment {
    public static Fragment getInstance() {
        return ConversationlistFragment.getInstance();
    }
}
