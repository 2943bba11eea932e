package androidx.databinding;

/**
 * The component type the data-binding runtime is compiled against; the compiler would generate it
 * with getters for instance binding adapters. The app has none, so it is empty.
 */
public interface DataBindingComponent {
}
