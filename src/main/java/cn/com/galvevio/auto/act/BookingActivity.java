/*
 * Shows the test-drive booking screen from a layout holding a BookingFragment, titled with the
 * tab_try string, and hands every activity result to that fragment so its own handler sees results
 * of activities it started.
 */
package cn.com.galvevio.auto.act;

import android.content.Intent;
import android.os.Bundle;

import cn.com.galvevio.auto.frag.BookingFragment;
import cn.com.galvevio.auto.trial.R;

/**
 * 预约试驾
 */
public class BookingActivity extends BaseActivity {

    private BookingFragment mBookingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_activity);
        initView();
    }

    private void initView() {
        initView(R.string.tab_try);
        mBookingFragment = (BookingFragment) getSupportFragmentManager()
                .findFragmentById(R.id.booking_fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The lookup in initView returns null if the layout has no fragment with that id, and then
        // only the base class sees the result.
        if (mBookingFragment != null) {
            mBookingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
