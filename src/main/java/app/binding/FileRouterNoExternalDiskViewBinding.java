/*
 * Binds the file_router_no_external_disk_view layout, whose root LinearLayout is itself the
 * fileRouterNoExternalDiskView view. The public field and getRoot therefore return the same
 * object. Both inflate overloads go through bind, which checks for null and then casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FileRouterNoExternalDiskViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout fileRouterNoExternalDiskView;
    @NonNull
    private final LinearLayout rootView;

    private FileRouterNoExternalDiskViewBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.fileRouterNoExternalDiskView = linearLayout2;
    }

    @NonNull
    public static FileRouterNoExternalDiskViewBinding bind(@NonNull View view) {
        if (view != null) {
            // The same view fills both constructor arguments, so no child lookup is needed. A null
            // root or a root that is not a LinearLayout are the only failures.
            return new FileRouterNoExternalDiskViewBinding((LinearLayout) view, (LinearLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    public static FileRouterNoExternalDiskViewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes a null parent and false, so the view is inflated without parent layout params and
        // is left detached.
        return inflate(layoutInflater, (ViewGroup) null, false);
    }

    @NonNull
    public static FileRouterNoExternalDiskViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        View inflate = layoutInflater.inflate(R.layout.file_router_no_external_disk_view, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public final LinearLayout getRoot() {
        return this.rootView;
    }
}
