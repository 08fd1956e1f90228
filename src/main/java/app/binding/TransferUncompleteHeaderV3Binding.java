/*
 * Binds the header of an incomplete-transfers list: a LinearLayout root holding a label, a
 * batch-action button and a batch-select control, all TextViews. bind looks up the three in order
 * (batch button, batch select, label) and throws a NullPointerException naming the first one
 * absent. The inflate overloads inflate the header layout and pass the result to bind, so every
 * way of building an instance goes through the same checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class TransferUncompleteHeaderV3Binding implements ViewBinding {
    @NonNull
    public final TextView transferHeaderBatchBtn;

    @NonNull
    public final TextView transferHeaderBatchSelect;

    @NonNull
    public final TextView transferHeaderLabel;

    @NonNull
    private final LinearLayout root;

    private TransferUncompleteHeaderV3Binding(@NonNull LinearLayout rootView, @NonNull TextView transferHeaderBatchBtn, @NonNull TextView transferHeaderBatchSelect, @NonNull TextView transferHeaderLabel) {
        this.root = rootView;
        this.transferHeaderBatchBtn = transferHeaderBatchBtn;
        this.transferHeaderBatchSelect = transferHeaderBatchSelect;
        this.transferHeaderLabel = transferHeaderLabel;
    }

    @NonNull
    public static TransferUncompleteHeaderV3Binding bind(@NonNull View rootView) {
        // i always matches the id currently being searched, so the message reports the failing
        // lookup; e.g. a missing label reports transfer_header_label.
        int i = R.id.transfer_header_batch_btn;
        TextView batchBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.transfer_header_batch_btn);
        if (batchBtn != null) {
            i = R.id.transfer_header_batch_select;
            TextView batchSelect = (TextView) ViewBindings.findChildViewById(rootView, R.id.transfer_header_batch_select);
            if (batchSelect != null) {
                i = R.id.transfer_header_label;
                TextView label = (TextView) ViewBindings.findChildViewById(rootView, R.id.transfer_header_label);
                if (label != null) {
                    // The root cast throws ClassCastException if the header's top-level element is
                    // not a LinearLayout.
                    return new TransferUncompleteHeaderV3Binding((LinearLayout) rootView, batchBtn, batchSelect, label);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @NonNull
    public static TransferUncompleteHeaderV3Binding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attachment, the header is created standalone, and its root
        // layout_ attributes take effect only once some container adds it.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @Override // ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static TransferUncompleteHeaderV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind receives the header itself; it is added to parent only when
        // attachToParent is true, which then requires parent to be non-null.
        View root = inflater.inflate(R.layout.transfer_uncomplete_header_v3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
