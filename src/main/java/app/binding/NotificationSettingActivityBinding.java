/*
 * Holds typed references to the views of the notification settings layout: a LinearLayout root
 * with an image anchor, two switcher rows, start and end time texts, a time-setter row and a
 * separator view. Callers either inflate the layout through inflate, which hands the new root to
 * bind, or pass an already inflated root straight to bind. bind looks up every child by id and
 * fails at the first one that is absent, so a constructed instance never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

/**
 * ViewBinding实现类，对应布局文件notification_setting_activity.xml
 * Build from:notification_setting_activity.xml
 */
public final class NotificationSettingActivityBinding implements ViewBinding {
    /**
     * Root of the inflated tree, typed as LinearLayout because bind casts the supplied view to
     * that class.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView anchor;

    @NonNull
    public final TextView endTime;

    @NonNull
    public final TitleDescriptionAndSwitcher notDisturb;

    @NonNull
    public final TitleDescriptionAndSwitcher receive;

    @NonNull
    public final TextView startTime;

    @NonNull
    public final RelativeLayout timeSetter;

    @NonNull
    public final View separator;

    /**
     * Private so that instances come only from bind, which has already checked every argument
     * against null.
     */
    private NotificationSettingActivityBinding(@NonNull LinearLayout root,
                                               @NonNull ImageView anchor, @NonNull TextView endTime,
                                               @NonNull TitleDescriptionAndSwitcher notDisturb,
                                               @NonNull TitleDescriptionAndSwitcher receive,
                                               @NonNull TextView startTime,
                                               @NonNull RelativeLayout timeSetter,
                                               @NonNull View separator) {
        this.root = root;
        this.anchor = anchor;
        this.endTime = endTime;
        this.notDisturb = notDisturb;
        this.receive = receive;
        this.startTime = startTime;
        this.timeSetter = timeSetter;
        this.separator = separator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Shorthand for inflating without a parent, so the root gets no parent layout params and is
     * attached nowhere.
     */
    @NonNull
    public static NotificationSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent,
                                                             boolean attachToParent) {
        // Inflating with attachToRoot false still lets the inflater use parent, when given, to
        // build the root's layout params; attaching is done by hand below so that bind always
        // receives the layout root rather than the parent.
        View root = inflater.inflate(R.layout.notification_setting_activity, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationSettingActivityBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after a break it still holds the id of the view that was
        // not found.
        int id;
        // Lookups run in a fixed order and the first missing view ends the block; later ids are
        // not checked, so one failure reports only one missing id.
        missingId:
        {
            id = R.id.anchor;
            // findChildViewById searches the children of rootView, not rootView itself, and
            // returns null rather than throwing when nothing matches.
            ImageView anchor = ViewBindings.findChildViewById(rootView, id);
            if (anchor == null) {
                break missingId;
            }

            id = R.id.notification_setting_end_time;
            TextView endTime = ViewBindings.findChildViewById(rootView, id);
            if (endTime == null) {
                break missingId;
            }

            id = R.id.notification_setting_not_disturb;
            TitleDescriptionAndSwitcher notDisturb = ViewBindings.findChildViewById(rootView, id);
            if (notDisturb == null) {
                break missingId;
            }

            id = R.id.notification_setting_receive;
            TitleDescriptionAndSwitcher receive = ViewBindings.findChildViewById(rootView, id);
            if (receive == null) {
                break missingId;
            }

            id = R.id.notification_setting_start_time;
            TextView startTime = ViewBindings.findChildViewById(rootView, id);
            if (startTime == null) {
                break missingId;
            }

            id = R.id.notification_setting_time_setter;
            RelativeLayout timeSetter = ViewBindings.findChildViewById(rootView, id);
            if (timeSetter == null) {
                break missingId;
            }

            id = R.id.seperator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; the cast throws ClassCastException if
            // rootView is not a LinearLayout.
            return new NotificationSettingActivityBinding((LinearLayout) rootView, anchor, endTime,
                    notDisturb, receive, startTime, timeSetter, separator);
        }
        // Turns the numeric id into its full resource name, of the form "package:id/anchor", so
        // the error message names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
