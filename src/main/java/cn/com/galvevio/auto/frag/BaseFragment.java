/*
 * Adds a string lookup that still works when the fragment is detached.
 */
package cn.com.galvevio.auto.frag;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.base.fra.AbsBaseFragment;

public class BaseFragment extends AbsBaseFragment {
    /**
     * Uses the fragment's resources when it is attached and otherwise falls back to the
     * application, since getResources needs an attached fragment.
     */
    public String getStringEx(int resId) {
        if (isAdded()) {
            return getResources().getString(resId);
        } else {
            return AutoApplication.getAutoApplication().getString(resId);
        }
    }
}
