// Stand-in for the data binding library's component type (not served by Maven Central).
package androidx.databinding;

public interface DataBindingComponent {
}
