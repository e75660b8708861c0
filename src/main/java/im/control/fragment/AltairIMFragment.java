/*
 * Base fragment that gives each subclass a logger bound to its own runtime class.
 */
package im.control.fragment;

import android.app.Fragment;

import im.utils.AltairIMLogUtil;

public class AltairIMFragment extends Fragment{

    //日志工具
    protected AltairIMLogUtil mAltairIMLogUtil = new AltairIMLogUtil(getClass());

}
