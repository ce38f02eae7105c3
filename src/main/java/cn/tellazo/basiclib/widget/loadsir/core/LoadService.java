package cn.tellazo.basiclib.widget.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.tellazo.basiclib.widget.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One registered view: it is moved into a frame that it shares with the state views, and exactly
 * one of them is visible.
 */
public class LoadService<T extends View> {

    private final T target;
    private final FrameLayout frame;
    private final List<Callback> callbacks;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, View> stateViews = new HashMap<>();

    LoadService(T target, List<Callback> callbacks, Class<? extends Callback> defaultCallback,
                Callback.OnReloadListener onReloadListener) {
        this.target = target;
        this.callbacks = callbacks;
        this.onReloadListener = onReloadListener;
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            throw new IllegalStateException("The registered view must have a parent");
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);
        frame = new FrameLayout(target.getContext());
        frame.addView(target, new FrameLayout.LayoutParams(fill(params.width), fill(params.height)));
        parent.addView(frame, index, params);
        if (defaultCallback != null) {
            showCallback(defaultCallback);
        }
    }

    /**
     * A size of 0 (weighted or constrained) means "fill the frame" once inside it.
     */
    private static int fill(int size) {
        return size == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : size;
    }

    /**
     * Shows the state of the given class, which must be in the LoadSir this came from.
     */
    public void showCallback(Class<? extends Callback> callback) {
        View shown = stateViews.get(callback);
        if (shown == null) {
            Callback prototype = null;
            for (Callback c : callbacks) {
                if (c.getClass() == callback) {
                    prototype = c;
                }
            }
            if (prototype == null) {
                throw new IllegalArgumentException("Callback not registered with LoadSir: " + callback.getName());
            }
            shown = prototype.inflate(frame.getContext(), frame);
            if (onReloadListener != null) {
                shown.setOnClickListener(onReloadListener::onReload);
            }
            stateViews.put(callback, shown);
            frame.addView(shown);
        }
        target.setVisibility(View.GONE);
        for (View v : stateViews.values()) {
            v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the registered view again.
     */
    public void showSuccess() {
        for (View v : stateViews.values()) {
            v.setVisibility(View.GONE);
        }
        target.setVisibility(View.VISIBLE);
    }
}
