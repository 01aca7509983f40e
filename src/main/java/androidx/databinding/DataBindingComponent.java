package androidx.databinding;

/**
 * The component interface the data-binding runtime passes to every binding. The app declares no
 * binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
