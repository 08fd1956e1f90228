/*
 * Gives typed fields for twelve required children of one layout, under a LinearLayout root: eight
 * TextViews, three LinearLayout groups and a CircularImageView. inflate builds the tree from the
 * layout resource and passes its root to bind. bind walks the ids in a fixed order and stops at
 * the first absent child with a NullPointerException that names it. Otherwise it passes every view
 * to the private constructor in that same order. The binding keeps no state besides these final
 * references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.CircularImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class XunleiActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * accelerateCount, validAccelerateCount and vipExpireTime are LinearLayout groups; every other
     * child except userFigure is a TextView.
     */
    @NonNull
    public final LinearLayout accelerateCount;

    @NonNull
    public final TextView becomeVipBtn;

    @NonNull
    public final TextView belowNameHint;

    @NonNull
    public final TextView bindAccountBtn;

    @NonNull
    public final TextView expireTime;

    @NonNull
    public final TextView monthAccelerateLeft;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView payBtn;

    @NonNull
    public final TextView totalAccelerateCount;

    @NonNull
    public final CircularImageView userFigure;

    @NonNull
    public final LinearLayout validAccelerateCount;

    @NonNull
    public final LinearLayout vipExpireTime;

    /**
     * Eight TextView parameters sit side by side, so arguments swapped in bind's call would
     * compile but attach the wrong view; the order must match bind's lookups.
     */
    private XunleiActivityBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout accelerateCount, @NonNull TextView becomeVipBtn,
            @NonNull TextView belowNameHint, @NonNull TextView bindAccountBtn,
            @NonNull TextView expireTime, @NonNull TextView monthAccelerateLeft,
            @NonNull TextView name, @NonNull TextView payBtn,
            @NonNull TextView totalAccelearateCount, @NonNull CircularImageView userFigure,
            @NonNull LinearLayout validAccelerateCount, @NonNull LinearLayout vipExpireTime) {
        this.root = rootView;
        this.accelerateCount = accelerateCount;
        this.becomeVipBtn = becomeVipBtn;
        this.belowNameHint = belowNameHint;
        this.bindAccountBtn = bindAccountBtn;
        this.expireTime = expireTime;
        this.monthAccelerateLeft = monthAccelerateLeft;
        this.name = name;
        this.payBtn = payBtn;
        this.totalAccelerateCount = totalAccelearateCount;
        this.userFigure = userFigure;
        this.validAccelerateCount = validAccelerateCount;
        this.vipExpireTime = vipExpireTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static XunleiActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is left detached and has no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static XunleiActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value the layout's own root, which the LinearLayout cast in bind
        // depends on.
        View root = inflater.inflate(R.layout.xunlei_activity, parent, false);
        // A null parent with attachToParent true makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static XunleiActivityBinding bind(@NonNull View rootView) {
        // Each required child view is looked up in turn; the first missing one is reported.
        int id;
        // Breaking out of this block skips the constructor call, and id then holds the id whose
        // lookup returned null.
        missingId: {
            id = R.id.accelerate_count;
            LinearLayout accelerateCount = ViewBindings.findChildViewById(rootView, id);
            if (accelerateCount == null) {
                break missingId;
            }

            id = R.id.become_vip_btn;
            TextView becomeVipBtn = ViewBindings.findChildViewById(rootView, id);
            if (becomeVipBtn == null) {
                break missingId;
            }

            id = R.id.below_name_hint;
            TextView belowNameHint = ViewBindings.findChildViewById(rootView, id);
            if (belowNameHint == null) {
                break missingId;
            }

            id = R.id.bind_account_btn;
            TextView bindAccountBtn = ViewBindings.findChildViewById(rootView, id);
            if (bindAccountBtn == null) {
                break missingId;
            }

            id = R.id.expire_time;
            TextView expireTime = ViewBindings.findChildViewById(rootView, id);
            if (expireTime == null) {
                break missingId;
            }

            id = R.id.month_accelerate_left;
            TextView monthAccelerateLeft = ViewBindings.findChildViewById(rootView, id);
            if (monthAccelerateLeft == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.pay_btn;
            TextView payBtn = ViewBindings.findChildViewById(rootView, id);
            if (payBtn == null) {
                break missingId;
            }

            // The id used here is total_accelearate_count, as the layout resource names it, while
            // the local variable and the field are named totalAccelerateCount; a search for the
            // field name alone will not find this id.
            id = R.id.total_accelearate_count;
            TextView totalAccelerateCount = ViewBindings.findChildViewById(rootView, id);
            if (totalAccelerateCount == null) {
                break missingId;
            }

            id = R.id.user_figure;
            // The view must be a CircularImageView; a view of another class under user_figure
            // throws ClassCastException at this assignment.
            CircularImageView userFigure = ViewBindings.findChildViewById(rootView, id);
            if (userFigure == null) {
                break missingId;
            }

            id = R.id.valid_accelerate_count;
            LinearLayout validAccelerateCount = ViewBindings.findChildViewById(rootView, id);
            if (validAccelerateCount == null) {
                break missingId;
            }

            id = R.id.vip_expire_time;
            LinearLayout vipExpireTime = ViewBindings.findChildViewById(rootView, id);
            if (vipExpireTime == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed; throws ClassCastException if the
            // layout root is not a LinearLayout.
            return new XunleiActivityBinding((LinearLayout) rootView, accelerateCount,
                    becomeVipBtn, belowNameHint, bindAccountBtn, expireTime, monthAccelerateLeft,
                    name, payBtn, totalAccelerateCount, userFigure, validAccelerateCount,
                    vipExpireTime);
        }
        // Example: with name missing, the six lookups before it succeed, id holds R.id.name, and
        // the message ends with its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
