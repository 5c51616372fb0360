// Stand-in for AndroidX ViewBinding (not served here): only the members the binding classes use.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
