/*
 * Moves a WheelView's totalScrollY toward a target in shrinking steps, one step per timer run.
 * Each run adds 10% of the remaining distance (at least 1) to totalScrollY and sends message 1000
 * to the view's handler. Once at most 1 remains, a non-looping wheel is clamped into its
 * first-to-last item range, the view's future is cancelled and message 3000 is sent.
 */
package cn.com.galvevio.view.pickerview.lib;

import java.util.TimerTask;

final class SmoothScrollTimerTask extends TimerTask {

    int realTotalOffset;

    final WheelView loopView;
    int realOffset;
    int offset;

    SmoothScrollTimerTask(WheelView loopview, int offset) {
        this.loopView = loopview;
        this.offset = offset;
        // Integer.MAX_VALUE marks that the first run has not yet copied offset into
        // realTotalOffset.
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    @Override
    public final void run() {
        if (this.realTotalOffset == Integer.MAX_VALUE) {
            this.realTotalOffset = this.offset;
        }
        // Example: 25 remaining gives a step of 2 (2.5 truncated), leaving 23; below 10 the
        // truncated step becomes 0, so it is forced to 1 or -1 to keep the sign.
        this.realOffset = (int) (((float) this.realTotalOffset) * 0.1f);
        if (this.realOffset == 0) {
            if (this.realTotalOffset < 0) {
                this.realOffset = -1;
            } else {
                this.realOffset = 1;
            }
        }
        if (Math.abs(this.realTotalOffset) <= 1) {
            if (!loopView.isLoop) {//如果手指不滚动，代表滚动结束时，判断滚动的位置是否是最上面的一个或最下面的一个。
                float itemHeight = loopView.maxTextHeight * 2.5f;
                if (loopView.totalScrollY <= ((int) ((-loopView.initPosition) * itemHeight))) {
                    loopView.totalScrollY = (int) ((-loopView.initPosition) * itemHeight);
                    loopView.handler.sendEmptyMessage(1000);
                } else if (loopView.totalScrollY >= ((int) (((float) ((loopView.getItemsCount() - 1) - loopView.initPosition)) * itemHeight))) {
                    loopView.totalScrollY = (int) (((float) ((loopView.getItemsCount() - 1) - loopView.initPosition)) * itemHeight);
                    loopView.handler.sendEmptyMessage(1000);
                }
            }
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
            return;
        }
        loopView.totalScrollY = this.loopView.totalScrollY + this.realOffset;
        loopView.handler.sendEmptyMessage(1000);
        this.realTotalOffset -= this.realOffset;
    }
}
