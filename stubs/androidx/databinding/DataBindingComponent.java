// Stand-in for what the data binding compiler generates in an app: the component interface that
// the bindings take. This app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
