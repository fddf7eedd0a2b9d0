/*
 * Stand-in for androidx.lifecycle's MutableLiveData (its AAR gives Maven no jar): holds a value;
 * postValue sets it later on the main looper.
 */
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

public class MutableLiveData<T> {
    private volatile T value;

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void postValue(T value) {
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }
}
