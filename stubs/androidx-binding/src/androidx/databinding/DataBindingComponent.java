// Stands in for the unserved androidx.databinding runtime (DataBindingComponent, generated per app).
package androidx.databinding;

/** Supplies instance binding adapters; the committed bindings call none, so it has no members. */
public interface DataBindingComponent {
}
