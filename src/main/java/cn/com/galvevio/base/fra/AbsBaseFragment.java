package cn.com.galvevio.base.fra;

import android.support.v4.app.Fragment;

/**
 * 所有Fragment的基类。
 */
public class AbsBaseFragment extends Fragment {

    /**
     * 所在页面网络错误页的“重新加载”转给当前Fragment时调用；需要重试的Fragment覆写它重新请求。
     */
    public void performNetErrorClick() {
    }
}
