/*
 * Binds the downloaded-fragment layout, whose only required child is an included view wrapped by
 * DownloadedViewBinding. inflate builds the tree and passes its root to bind, which finds that
 * child, wraps it and constructs the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.xiaomi.router.R;

/**
 * View binding for {@code download_downloaded_fragment.xml} resources.
 */
public final class DownloadDownloadedFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Nested binding for the view with id remote_download_complete_view. Its inner views are
     * reached through this object, not through rootView.
     */
    @NonNull
    public final DownloadedViewBinding remoteDownloadCompleteView;

    private DownloadDownloadedFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull DownloadedViewBinding remoteDownloadCompleteView) {
        this.rootView = rootView;
        this.remoteDownloadCompleteView = remoteDownloadCompleteView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadDownloadedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DownloadDownloadedFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches by hand, so parent only supplies layout params. A true
        // attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.download_downloaded_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DownloadDownloadedFragmentBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            View remoteDownloadCompleteView;
            id = R.id.remote_download_complete_view;
            remoteDownloadCompleteView = ViewBindings.findChildViewById(rootView, id);
            if (remoteDownloadCompleteView == null) {
                break missingId;
            }
            // Any exception from the nested bind propagates unchanged, because nothing here
            // catches it.
            DownloadedViewBinding binding_remoteDownloadCompleteView = DownloadedViewBinding.bind(remoteDownloadCompleteView);

            return new DownloadDownloadedFragmentBinding((LinearLayout) rootView,
                    binding_remoteDownloadCompleteView);
        }
        // Reached only when the single lookup returned null, so id here always equals
        // R.id.remote_download_complete_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
