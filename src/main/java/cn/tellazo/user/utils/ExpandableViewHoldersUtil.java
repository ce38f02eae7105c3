package cn.tellazo.user.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Shared helpers of expandable rows: the animation length used by LayoutAnimator and the arrow
 * rotation shown while a row opens or closes.
 */
public class ExpandableViewHoldersUtil {

    /**
     * Length of the expand and collapse animations, in milliseconds.
     */
    public static final long animDuration = 300;

    private static final ExpandableViewHoldersUtil INSTANCE = new ExpandableViewHoldersUtil();

    public static ExpandableViewHoldersUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Rotates the icon from one angle to another, in degrees.
     */
    public void rotateExpandIcon(View icon, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(icon, View.ROTATION, from, to);
        animator.setDuration(animDuration);
        animator.start();
    }

    /**
     * A row holder that can expand: the view whose height animates, and extra work to run with it.
     */
    public interface Expandable {
        View getExpandView();

        void doCustomAnim(boolean isOpen);
    }
}
