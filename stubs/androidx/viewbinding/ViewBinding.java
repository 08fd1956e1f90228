// Stand-in for the view-binding library's ViewBinding (androidx.databinding:viewbinding), which no
// registry reached here serves: the interface that every generated *Binding class implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
