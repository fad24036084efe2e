/*
 * A Scroller that ignores the duration passed to each startScroll and uses the one stored by
 * setmDuration, so every scroll takes the same time.
 */
package elvelia.com.myvrl.sliding;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scrolls all take the duration set by setmDuration.
 */
public class FixedScroller extends Scroller {
    /**
     * Stays 0 until setmDuration is called, so scrolls started before then get a zero duration.
     */
    int mDuration;

    public FixedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setmDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
