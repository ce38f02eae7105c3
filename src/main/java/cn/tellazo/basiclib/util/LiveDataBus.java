/*
 * Keeps one shared channel per string key and hands it out as MutableLiveData. Each channel
 * numbers every value set or posted and wraps each observer. A value reaches an observer only when
 * its number is above the count at the time it subscribed, which is how replays of older values
 * are dropped.
 */
package cn.tellazo.basiclib.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event channels by key. They are not sticky: an observer only receives values set or
 * posted after it subscribed.
 */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    private final Map<String, BusLiveData<Object>> channels = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        BusLiveData<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new BusLiveData<>();
            channels.put(key, channel);
        }
        return (MutableLiveData<T>) channel;
    }

    /**
     * Counts every set/post; each observer is wrapped so that it skips values whose number is not
     * above the count at the time it subscribed.
     */
    private static class BusLiveData<T> extends MutableLiveData<T> {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private int version;
        private int deliveredVersion;
        private final Map<Observer<? super T>, Observer<T>> wrappers = new HashMap<>();

        @Override
        public void postValue(T value) {
            int posted;
            synchronized (this) {
                // The number is taken at posting time, not when the main thread later runs
                // dispatch.
                posted = ++version;
            }
            // Each post is queued separately, so values are not merged the way a plain postValue
            // merges them.
            MAIN.post(() -> dispatch(value, posted));
        }

        @Override
        public void setValue(T value) {
            int set;
            synchronized (this) {
                set = ++version;
            }
            dispatch(value, set);
        }

        private void dispatch(T value, int number) {
            // Set before super.setValue so that wrappers called during delivery compare against
            // this value's number. Example: two values are set, then an observer joins with since
            // = 2. LiveData replays value 2, the check 2 > 2 fails, and it is skipped. The next
            // set gives 3, which is delivered.
            deliveredVersion = number;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            super.observe(owner, wrap(observer));
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            super.observeForever(wrap(observer));
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            Observer<T> wrapper = wrappers.remove(observer);
            if (wrapper == null) {
                // Called with the wrapper itself, e.g. when its lifecycle owner is destroyed.
                wrappers.values().remove(observer);
            }
            super.removeObserver(wrapper != null ? wrapper : observer);
        }

        private Observer<T> wrap(Observer<? super T> observer) {
            int since;
            synchronized (this) {
                since = version;
            }
            Observer<T> wrapper = value -> {
                if (deliveredVersion > since) {
                    observer.onChanged(value);
                }
            };
            wrappers.put(observer, wrapper);
            return wrapper;
        }
    }
}
