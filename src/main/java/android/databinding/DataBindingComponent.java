package android.databinding;

/**
 * Components that binding adapters need; the app has no binding adapters of its own.
 */
public interface DataBindingComponent {
}
