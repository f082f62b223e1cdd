/*
 * Stand-in for android.arch.lifecycle.LiveData, which no registry serves: the served data binding
 * library's ViewDataBinding loads it. The app binds no LiveData; this keeps its observers only.
 */
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveData<T> {
    private final List<Observer<T>> mObservers = new ArrayList<>();

    /**
     * The owner is ignored here. Real LiveData ties the observer to the owner's lifecycle.
     */
    public void observe(LifecycleOwner owner, Observer<T> observer) {
        mObservers.add(observer);
    }

    public void removeObserver(Observer<T> observer) {
        mObservers.remove(observer);
    }
}
