/*
 * Binds the eight required views of the activity_tunnel_test layout to typed fields under a
 * LinearLayout root: two buttons, four text views, an image and a progress bar. inflate builds the
 * layout and hands the root to bind. bind finds each view by id in declaration order and
 * constructs the binding only when none is missing. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.XmProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TunnelTestBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnUpload;

    @NonNull
    public final Button testDownload;

    @NonNull
    public final TextView tunnelInfoText;

    @NonNull
    public final TextView tunnelMessageText;

    @NonNull
    public final ImageView tunnelTestImage;

    @NonNull
    public final TextView uploadParams;

    /**
     * Declared as XmProgressBar, so the view at upload_progress must be that class or a subclass.
     * Any other view class there fails the cast in bind with ClassCastException.
     */
    @NonNull
    public final XmProgressBar uploadProgress;

    @NonNull
    public final TextView uploadState;

    /**
     * Private, so every instance comes from bind with all eight views already checked for null.
     */
    private TunnelTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpload,
            @NonNull Button testDownload,
            @NonNull TextView tunnelInfoText, @NonNull TextView tunnelMessageText,
            @NonNull ImageView tunnelTestImage,
            @NonNull TextView uploadParams, @NonNull XmProgressBar uploadProgress,
            @NonNull TextView uploadState) {
        this.rootView = rootView;
        this.btnUpload = btnUpload;
        this.testDownload = testDownload;
        this.tunnelInfoText = tunnelInfoText;
        this.tunnelMessageText = tunnelMessageText;
        this.tunnelTestImage = tunnelTestImage;
        this.uploadParams = uploadParams;
        this.uploadProgress = uploadProgress;
        this.uploadState = uploadState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the caller must attach getRoot() to the screen itself.
     */
    @NonNull
    public static TunnelTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TunnelTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is never forwarded to the inflater, so the inflater returns the new root
        // itself, which is what bind expects.
        View root = inflater.inflate(R.layout.activity_tunnel_test, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * For example, a layout lacking only upload_state passes seven lookups and fails the eighth.
     * The exception message then ends with the entry name upload_state.
     */
    @NonNull
    public static TunnelTestBinding bind(@NonNull View rootView) {
        int id;
        // Any missing view breaks out with its id for the error below.
        missingId: {
            id = R.id.btn_upload;
            // Both btn_upload and test_download are cast to Button, so each must be a Button or a
            // subclass of it.
            Button btnUpload = (Button) ViewBindings.findChildViewById(rootView, id);
            if (btnUpload == null) {
                break missingId;
            }

            id = R.id.test_download;
            Button testDownload = (Button) ViewBindings.findChildViewById(rootView, id);
            if (testDownload == null) {
                break missingId;
            }

            id = R.id.tunnel_info_text;
            TextView tunnelInfoText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tunnelInfoText == null) {
                break missingId;
            }

            id = R.id.tunnel_message_text;
            TextView tunnelMessageText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tunnelMessageText == null) {
                break missingId;
            }

            id = R.id.tunnel_test_image;
            ImageView tunnelTestImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (tunnelTestImage == null) {
                break missingId;
            }

            id = R.id.upload_params;
            TextView uploadParams = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (uploadParams == null) {
                break missingId;
            }

            id = R.id.upload_progress;
            XmProgressBar uploadProgress = (XmProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (uploadProgress == null) {
                break missingId;
            }

            id = R.id.upload_state;
            TextView uploadState = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (uploadState == null) {
                break missingId;
            }

            // Casts the root to LinearLayout, matching getRoot. A root of another class fails here
            // after all eight lookups succeed.
            return new TunnelTestBinding((LinearLayout) rootView, btnUpload, testDownload,
                    tunnelInfoText, tunnelMessageText, tunnelTestImage, uploadParams,
                    uploadProgress, uploadState);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The failure is an unchecked NullPointerException, so callers of bind and inflate are not
        // forced to catch it, and an incomplete layout surfaces at the first bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
