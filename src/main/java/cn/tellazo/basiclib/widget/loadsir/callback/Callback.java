package cn.tellazo.basiclib.widget.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One state (empty, error, ...) that a LoadService can show in place of its target view.
 * Subclasses only name the layout; every LoadService inflates its own copy of it.
 */
public abstract class Callback {

    /**
     * The layout of this state.
     */
    protected abstract int onCreateView();

    /**
     * Inflates this state's layout into (but not attached to) the given parent.
     */
    public View inflate(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(onCreateView(), parent, false);
    }

    /**
     * Told when the user taps a shown state view, e.g. to load again.
     */
    public interface OnReloadListener {
        void onReload(View v);
    }
}
