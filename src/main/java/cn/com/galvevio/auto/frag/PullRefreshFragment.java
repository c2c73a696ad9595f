/*
 * Base fragment that wraps a subclass's content view in a pull-to-refresh layout: onCreateView
 * inflates pull_refresh_fragment, whose root is the PullToRefreshDropDownView, gets the content
 * from getContentView(), passes it to initView, then adds it to the content FrameLayout.
 */
package cn.com.galvevio.auto.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.view.widgets.pulltorefresh.PullToRefreshDropDownView;

public abstract class PullRefreshFragment extends BaseFragment {

    protected PullToRefreshDropDownView mPullRefreshDropDownView;

    private FrameLayout mContent;


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pull_refresh_fragment, container, false);
        mPullRefreshDropDownView = (PullToRefreshDropDownView) view;
        mContent = (FrameLayout)view.findViewById(R.id.content);
        View contentView = getContentView();
        initView(contentView);
        mContent.addView(contentView);
        return view;
    }

    protected void initView(View view) {

    }


    /**
     * Called in each onCreateView; the returned view is added with addView, so it must not already
     * have a parent.
     */
    protected abstract View getContentView() ;

}
