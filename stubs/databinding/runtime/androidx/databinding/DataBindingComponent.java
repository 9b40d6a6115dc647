// Stand-in for Android's data-binding runtime, which the Maven registry does not serve.
package androidx.databinding;

/**
 * Holder of binding-adapter instances. The app declares no instance binding adapters, so this is
 * an empty marker interface and the default component is null.
 */
public interface DataBindingComponent {
}
