/*
 * Hosts an OrderFragment in the base layout, telling it via the "fromMine" extra whether it was
 * opened from the mine screen, and forwards activity results and net-error retries to that
 * fragment.
 */
package cn.com.galvevio.auto.act;

import android.content.Intent;
import android.os.Bundle;

import cn.com.galvevio.auto.frag.OrderFragment;
import cn.com.galvevio.auto.trial.R;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity {

    private OrderFragment mOrderFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        initView(R.string.tab_order);
        mOrderFragment = new OrderFragment();
        mOrderFragment.setFromMine(getIntent().getBooleanExtra("fromMine", false));
        getSupportFragmentManager().beginTransaction().replace(R.id.com_basemain_main_layout, mOrderFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment starts its screens from this activity, so their results arrive here.
        mOrderFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void performNetErrorClick() {
        // The network retry belongs to the fragment, which performs the list request itself.
        mOrderFragment.performNetErrorClick();
    }
}
