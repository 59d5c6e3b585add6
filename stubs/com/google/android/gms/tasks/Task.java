// Stand-in for Google Play services' Task (com.google.android.gms.tasks.Task), as this project calls it.
// A small working task: the other stand-ins hand out tasks that are already complete (forResult /
// forException); listeners added to it are posted to the main looper, so they run when it runs.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** A task that succeeded with result (for the other stand-ins). */
    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    /** A task that failed with exception (for the other stand-ins). */
    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    /** isSuccessful. */
    public boolean q() {
        return exception == null;
    }

    /** getResult: the result, or a RuntimeException wrapping the failure. */
    public T m() {
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    /** getResult(exceptionType): throws the failure itself when it is of that type. */
    public <X extends Throwable> T n(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        return m();
    }

    /** addOnCompleteListener. */
    public Task<T> c(OnCompleteListener<T> listener) {
        post(() -> listener.a(this));
        return this;
    }

    /** addOnCompleteListener(activity, listener). */
    public Task<T> b(Activity activity, OnCompleteListener<T> listener) {
        return c(listener);
    }

    /** addOnSuccessListener. */
    public Task<T> g(OnSuccessListener<? super T> listener) {
        if (q()) {
            post(() -> listener.a(result));
        }
        return this;
    }

    /** addOnFailureListener. */
    public Task<T> e(OnFailureListener listener) {
        if (!q()) {
            post(() -> listener.d(exception));
        }
        return this;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
