package androidx.databinding;

/**
 * Normally generated: the component of instance binding adapters. The module binds through static
 * adapters only, so it declares none.
 */
public interface DataBindingComponent {
}
