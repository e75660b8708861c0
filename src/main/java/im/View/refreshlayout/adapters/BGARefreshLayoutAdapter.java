/*
 * Static helper that attaches a delegate to a refresh layout through a single static call.
 */
package im.View.refreshlayout.adapters;

import im.View.refreshlayout.BGARefreshLayout;

/*********************************************
 * 描述：BGARefreshLayout适配器
 *********************************************
 */
public class BGARefreshLayoutAdapter {

    /**
     * Passes the delegate straight through; a null refreshLayout throws NullPointerException.
     */
    public static void setDelegate(BGARefreshLayout refreshLayout, BGARefreshLayout.BGARefreshLayoutDelegate delegate) {
        refreshLayout.setDelegate(delegate);
    }

}
