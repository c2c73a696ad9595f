/*
 * Routes a scroll load-more callback to onNetScrollLoadMore when NetUtils reports a network, or
 * else to onNetError followed by an error toast.
 */
package cn.com.galvevio.auto.listener;

import android.view.View;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.NetUtils;
import cn.com.galvevio.auto.utils.ToastUtils;
import cn.com.galvevio.view.widgets.OnScrollLoadMoreListener;

/**
 * 支持网络判断
 */
public abstract class OnNetScrollLoadMoreListener implements OnScrollLoadMoreListener {

    @Override
    public void onScrollLoadMore(View v) {
        if (NetUtils.isNetworkAvailable()) {
            onNetScrollLoadMore(v);
        } else {
            // The same view reaches both callbacks, and onNetError runs before the toast is shown.
            onNetError(v);
            ToastUtils.showToast(R.string.net_error_text);
        }

    }

    protected abstract void onNetScrollLoadMore(View v);

    protected abstract void onNetError(View v);
}
