/*
 * Every screen inflates one shared frame in onCreate, caches its title-bar views and content area,
 * and then sends the subclass's setContentView calls into that area. Each activity registers with
 * the LogBaseApplication after creation, marks itself current on resume and unregisters on
 * destroy, so the application holds the set that exit closes. setNetError swaps the content and
 * the error page, and the error page's reload button calls performNetErrorClick. Subclasses must
 * call super.onCreate before they touch the title-bar fields or call setContentView, since both
 * depend on what it sets up.
 */
package cn.com.galvevio.base.act;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.galvevio.app.LogBaseApplication;
import cn.com.galvevio.base.R;

/**
 * 所有页面的基类：标题栏（返回图、左侧文字、标题、右侧图和文字）、页面内容，以及首次加载失败时
 * 代替内容显示的网络错误页，点“重新加载”调用performNetErrorClick。
 * setContentView把子类的布局放进标题栏下面的内容区。
 */
public class AbsBaseActivity extends FragmentActivity {

    /**
     * Title-bar views are protected so subclasses can set text, images, visibility and clicks
     * directly; they stay null until super.onCreate has run.
     */
    protected ViewGroup navBarLayout;
    protected TextView topTitleView;
    protected ImageView leftButton;
    protected TextView leftReferTv;
    protected TextView leftSecondReferTv;
    protected ImageView rightButton;
    protected TextView rightTxtBtn;

    private ViewGroup mContentLayout;
    private View mNetErrorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the framework's version, because the override below would put the frame inside
        // mContentLayout, which is still null at this point.
        super.setContentView(R.layout.base_activity);
        navBarLayout = (ViewGroup) findViewById(R.id.com_base_toptitle_layout);
        topTitleView = (TextView) findViewById(R.id.com_base_toptitle_title);
        leftButton = (ImageView) findViewById(R.id.com_base_toptitle_left_img);
        leftReferTv = (TextView) findViewById(R.id.com_base_toptitle_left_txt);
        leftSecondReferTv = (TextView) findViewById(R.id.com_base_toptitle_left_Second_txt);
        rightButton = (ImageView) findViewById(R.id.com_base_toptitle_right_img);
        rightTxtBtn = (TextView) findViewById(R.id.com_base_toptitle_right_txt);
        mContentLayout = (ViewGroup) findViewById(R.id.com_basemain_main_layout);
        mNetErrorLayout = findViewById(R.id.com_base_net_error_layout);
        findViewById(R.id.com_base_net_error_reload_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performNetErrorClick();
            }
        });
    }

    /**
     * Listed once the subclass's onCreate has run, so a screen opened with no other one (from a
     * push) sees an empty list there.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getLogApplication().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first makes a second call replace the content instead of stacking the new
        // layout under the old one.
        mContentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContentLayout, true);
    }

    @Override
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume, so the application's current activity is whichever screen came to
        // the front last.
        getLogApplication().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLogApplication().removeActivity(this);
    }

    /**
     * 网络错误时隐藏内容、显示错误页，恢复时相反。
     */
    public void setNetError(boolean error) {
        mNetErrorLayout.setVisibility(error ? View.VISIBLE : View.GONE);
        mContentLayout.setVisibility(error ? View.GONE : View.VISIBLE);
    }

    /**
     * 错误页的“重新加载”；需要重试的页面覆写它重新请求。
     */
    protected void performNetErrorClick() {
    }

    /**
     * 退出应用：关闭所有记录的页面。
     */
    protected void onExitApp() {
        getLogApplication().exit();
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private LogBaseApplication getLogApplication() {
        // The cast needs the manifest's application class to be a LogBaseApplication; otherwise
        // onPostCreate throws ClassCastException.
        return (LogBaseApplication) getApplication();
    }

    public ViewGroup getNavBarLayout() {
        return navBarLayout;
    }

    public TextView getTopTitleView() {
        return topTitleView;
    }

    public ImageView getLeftButton() {
        return leftButton;
    }

    public TextView getLeftReferTv() {
        return leftReferTv;
    }

    public ImageView getRightButton() {
        return rightButton;
    }

    public TextView getRightTxtBtn() {
        return rightTxtBtn;
    }
}
