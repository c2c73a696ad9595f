/*
 * Gives every fragment an empty reload hook and places child fragments in the same manager as
 * their parent.
 */
package cn.com.galvevio.base.fra;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * 所有Fragment的基类。
 */
public class AbsBaseFragment extends Fragment {

    /**
     * 所在页面网络错误页的“重新加载”转给当前Fragment时调用；需要重试的Fragment覆写它重新请求。
     */
    public void performNetErrorClick() {
    }

    /**
     * 支持库r7没有嵌套Fragment：子Fragment放进页面的FragmentManager，容器在本Fragment的View里。
     */
    public FragmentManager getChildFragmentManager() {
        return getFragmentManager();
    }
}
