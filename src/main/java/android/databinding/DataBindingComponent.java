package android.databinding;

/**
 * The data binding compiler generates this interface with a getter for each class that holds
 * instance binding adapters; the app's binding adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
