package com.konifar.fab_transformation;

import android.view.View;

/**
 * Stand-in for the fab-transformation library (not served): transformTo hides the fab and fades the
 * target view in; transformFrom hides the target and fades the fab back in. Visibility changes at
 * once; the listener hears the start and the end of the fade.
 */
public class FabTransformation {
    View fab;
    OnTransformListener listener;

    FabTransformation(View fab) {
        this.fab = fab;
    }

    public static FabTransformation with(View fab) {
        return new FabTransformation(fab);
    }

    public FabTransformation setListener(OnTransformListener listener) {
        this.listener = listener;
        return this;
    }

    public void transformTo(View target) {
        swap(fab, target);
    }

    public void transformFrom(View target) {
        swap(target, fab);
    }

    void swap(View hide, View show) {
        if (listener != null) listener.onStartTransform();
        hide.setVisibility(View.INVISIBLE);
        show.setVisibility(View.VISIBLE);
        show.setAlpha(0f);
        show.animate().alpha(1f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onEndTransform();
            }
        });
    }

    public interface OnTransformListener {
        void onStartTransform();

        void onEndTransform();
    }
}
