// Stand-in for AndroidX's Observer (androidx.lifecycle.Observer), as this project calls it.
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T value);
}
