/*
 * Builds a ValueAnimator that resizes a view by rewriting its layout height on each frame; the
 * caller must start the returned animator.
 */
package cn.tellazo.user.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class LayoutAnimator {

    /**
     * Animates the view's layout height from start to end, in pixels, over
     * ExpandableViewHoldersUtil.animDuration.
     */
    public static Animator ofHeight(View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(ExpandableViewHoldersUtil.animDuration);
        animator.addUpdateListener(new LayoutHeightUpdateListener(view));
        return animator;
    }

    public static class LayoutHeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private final View mView;

        /**
         * Private, so instances come only from ofHeight.
         */
        private LayoutHeightUpdateListener(View view) {
            mView = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            ViewGroup.LayoutParams layoutParams = mView.getLayoutParams();
            // The animated value is an Integer from ofInt; reassigning the params makes the view
            // lay out again at the new height.
            layoutParams.height = (Integer) animation.getAnimatedValue();
            mView.setLayoutParams(layoutParams);
        }
    }
}
