// Stand-in for the data-binding runtime's DataBindingComponent (androidx.databinding), which the
// data-binding compiler generates per app. This app's binding adapters are all static, so the
// component has no getters: it is only handed through to the bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
