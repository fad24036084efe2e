package hu.aut.utillib.circular.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * Stand-in for the circular-reveal helper library (not served): the "reveal" grows (or shrinks)
 * the view by scale around the given centre, from startRadius to endRadius.
 */
public class CircularAnimationUtils {

    public static float hypo(int a, int b) {
        return (float) Math.hypot(a, b);
    }

    /** Centre of origin in target's coordinates. */
    public static int[] getCenter(View origin, View target) {
        int[] o = new int[2];
        int[] t = new int[2];
        origin.getLocationInWindow(o);
        target.getLocationInWindow(t);
        return new int[]{o[0] - t[0] + origin.getWidth() / 2, o[1] - t[1] + origin.getHeight() / 2};
    }

    public static ObjectAnimator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        float max = Math.max(startRadius, endRadius);
        float from = max == 0 ? 1f : startRadius / max;
        float to = max == 0 ? 1f : endRadius / max;
        view.setPivotX(centerX - view.getLeft());
        view.setPivotY(centerY - view.getTop());
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", from, to),
                PropertyValuesHolder.ofFloat("scaleY", from, to));
    }
}
