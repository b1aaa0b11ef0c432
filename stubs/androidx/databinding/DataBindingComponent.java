// Stands in for androidx.databinding:databinding-runtime's DataBindingComponent (not served here). The
// app's bindings take one but use no instance adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
