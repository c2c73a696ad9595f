/*
 * Pull-to-refresh page that shows one text message and hands each refresh to an outside listener.
 * The text can be set before or after the view exists: setEmptyText stores it, and getContentView
 * applies the stored value when inflating. A listener that takes a refresh must later call
 * onRefreshComplete.
 */
package cn.com.galvevio.auto.frag;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.core.util.StringUtil;
import cn.com.galvevio.view.widgets.pulltorefresh.PullToRefreshBase;

public class EmptyFragment extends PullRefreshFragment {

    private OnEmptyRefreshListener mOnEmptyRefreshListener;
    private TextView mEmptyView;
    private String mEmptyText;

    @Override
    protected View getContentView() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.empty_view, null);
        mEmptyView = (TextView) view.findViewById(R.id.empty_view);
        // A null or empty stored text keeps the layout's own text.
        if (!StringUtil.isEmpty(mEmptyText)) {
            mEmptyView.setText(mEmptyText);
        }
        return view;
    }

    public void setEmptyText(String text) {
        mEmptyText = text;
        // Before getContentView has run there is no view yet; the stored text is applied when it
        // is built.
        if (mEmptyView != null) {
            mEmptyView.setText(text);
        }
    }

    public void onRefreshComplete() {
        // Ends the refresh state of the inherited pull-to-refresh view.
        mPullRefreshDropDownView.onRefreshComplete();
    }

    @Override
    protected void initView(View contentView) {
        setListener();
    }

    private void setListener() {

        mPullRefreshDropDownView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // The listener must end the refresh. Without a listener, the refresh
                        // is ended at once.
                        if (mOnEmptyRefreshListener != null) {
                            mOnEmptyRefreshListener.OnEmptyRefresh();
                        } else {
                            onRefreshComplete();
                        }
                    }
                });
    }

    public void setOnEmptyRefreshListener(OnEmptyRefreshListener listener) {
        mOnEmptyRefreshListener = listener;
    }

    public interface OnEmptyRefreshListener {
        public void OnEmptyRefresh();
    }
}
