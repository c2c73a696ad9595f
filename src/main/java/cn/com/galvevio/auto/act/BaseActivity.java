/*
 * Adds title-bar setup on top of AbsBaseActivity. initView sets the title, shows the back arrow on
 * the left button and makes that button call finish, so each subclass's finish override also runs
 * on a back tap.
 */
package cn.com.galvevio.auto.act;

import android.view.View;

import cn.com.galvevio.auto.trial.R;
import cn.com.galvevio.base.act.AbsBaseActivity;

public class BaseActivity extends AbsBaseActivity {

    protected void initView(int resId) {
        initView(getString(resId));
    }

    protected void initView(String title) {
        topTitleView.setText(title);
        leftButton.setImageResource(R.drawable.ic_back_arrow);
        leftButton.setVisibility(View.VISIBLE);

        setListener();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == leftButton) {
                finish();
            }
        }
    };

    private void setListener() {
        leftButton.setOnClickListener(mOnClickListener);
    }

}
