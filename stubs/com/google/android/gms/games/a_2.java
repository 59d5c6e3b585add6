// Stand-in for Play Games' AnnotatedData (com.google.android.gms.games.AnnotatedData), as this project calls it.
package com.google.android.gms.games;

public class a_2<T> {

    private final T data;

    public a_2(T data) {
        this.data = data;
    }

    /** get. */
    public T a() {
        return data;
    }
}
