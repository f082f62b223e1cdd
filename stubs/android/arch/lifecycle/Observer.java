/*
 * Stand-in for android.arch.lifecycle.Observer, which no registry serves: the served data binding
 * library's ViewDataBinding loads it.
 */
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
