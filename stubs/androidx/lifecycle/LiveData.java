// Stand-in for AndroidX's LiveData (androidx.lifecycle.LiveData), the observable BillingDataSource.isPurchased returns, as this project calls it.
// An observer added forever hears the current value at once, then every change; changes reach
// observers on the main looper.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveData<T> {

    private final List<Observer<? super T>> observers = new CopyOnWriteArrayList<>();
    private volatile T value;

    public LiveData(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void observeForever(Observer<? super T> observer) {
        observers.add(observer);
        observer.onChanged(value);
    }

    /**
     * Sets the value and tells every observer: at once on the main thread, else posted to it, when
     * they hear the value as it is then.
     */
    public void setValue(T newValue) {
        value = newValue;
        Runnable tell = () -> {
            for (Observer<? super T> o : observers) {
                o.onChanged(value);
            }
        };
        // The library's setValue is protected and throws IllegalStateException off the main
        // thread; here it is public and posts the change to the main looper instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            tell.run();
        } else {
            new Handler(Looper.getMainLooper()).post(tell);
        }
    }
}
