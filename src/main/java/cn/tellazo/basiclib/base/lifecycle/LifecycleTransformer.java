package cn.tellazo.basiclib.base.lifecycle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Completes the upstream as soon as the stop signal emits anything.
 */
public class LifecycleTransformer<T> implements ObservableTransformer<T, T> {

    private final Observable<?> stop;

    public LifecycleTransformer(Observable<?> stop) {
        this.stop = stop;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.takeUntil(stop);
    }
}
