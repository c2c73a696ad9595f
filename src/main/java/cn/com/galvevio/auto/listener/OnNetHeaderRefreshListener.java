/*
 * Routes a pull-to-refresh callback to onNetRefresh when NetUtils reports a network, or else to
 * onNetError followed by a short error toast.
 */
package cn.com.galvevio.auto.listener;

import android.widget.Toast;

import cn.com.galvevio.auto.AutoApplication;
import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.auto.utils.NetUtils;
import cn.com.galvevio.view.widgets.OnHeaderRefreshListener;

/**
 * 支持网络判断
 */
public abstract class OnNetHeaderRefreshListener implements OnHeaderRefreshListener {

    @Override
    public void onRefresh() {
        if (NetUtils.isNetworkAvailable()) {
            onNetRefresh();
        } else {
            onNetError();
            // The toast uses the application context, so it does not need a live Activity.
            Toast.makeText(AutoApplication.getAutoApplication(), R.string.net_error_text, Toast.LENGTH_SHORT).show();
        }

    }

    public abstract void onNetRefresh();

    public abstract void onNetError();
}
