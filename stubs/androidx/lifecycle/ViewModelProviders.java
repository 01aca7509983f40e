// Stands in for androidx.lifecycle.ViewModelProviders (lifecycle-extensions, not served): of(activity/fragment)
// gives the ViewModelProvider scoped to it.
package androidx.lifecycle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class ViewModelProviders {

    public static ViewModelProvider of(FragmentActivity activity) {
        return new ViewModelProvider(activity);
    }

    public static ViewModelProvider of(Fragment fragment) {
        return new ViewModelProvider(fragment);
    }
}
