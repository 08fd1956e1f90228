/*
 * Hosts a parent-control entry inside a client detail screen and picks its layout and behaviour
 * from the parent control version. V0 hides the container, V1 shows a single row describing up to
 * two timers, and V2 or V3 show an on/off switch, a mode row and, on V3 only, a URL filter row. A
 * factory inflates the layout into this container and creates the matching holder, which is bound
 * to its views and then given onBound. The host has to call bindClient before loadStatus or any
 * click, since the holders read the fragment and MAC it sets. Data comes from the shared
 * ParentControlManager, and each row opens a setting activity for a result.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDetailSettingFragment;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

import java.util.List;

public class ParentControlEntryContainer extends FrameLayout {
    /**
     * Stays null when setupEntry returns early or finds no factory.
     */
    private EntryViewHolder entryHolder;

    public ParentControlEntryContainer(Context context) {
        super(context);
        setupEntry(context, null);
    }

    public ParentControlEntryContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupEntry(context, attrs);
    }

    /**
     * The version is read once here to choose a layout; V2ViewHolder reads it again on each redraw
     * to decide on the filter row.
     */
    private void setupEntry(Context context, AttributeSet attrs) {
        ParentControlHelper.Version version = ParentControlHelper.getParentControlVersion();
        if (version == ParentControlHelper.Version.V0) {
            setVisibility(GONE);
            return;
        }

        EntryFactory entryFactory = null;
        // V3 shares the V2 layout and holder. Any version not listed leaves the factory null and
        // the container empty.
        switch (version) {
            case V1:
                entryFactory = new V1EntryFactory();
                break;
            case V2:
            case V3:
                entryFactory = new V2EntryFactory();
                break;
        }

        if (entryFactory != null) {
            // inflate with a parent attaches the layout to this container and returns the
            // container, so the binding below searches the whole container.
            View view = entryFactory.createView(context, this);
            entryHolder = entryFactory.createHolder(context);
            ButterKnife.bind(entryHolder, view);
            // Called after bind because V2ViewHolder.onBound uses the bound switcher field.
            entryHolder.onBound();
        }
    }

    public void bindClient(ClientDetailSettingFragment fragment, String mac) {
        entryHolder.bindClient(fragment, mac);
    }

    public void loadStatus(EntryActionListener actionListener) {
        entryHolder.loadStatus(actionListener);
    }

    public void refreshView() {
        entryHolder.refreshView();
    }

    private interface EntryFactory {
        View createView(Context context, ViewGroup parent);
        EntryViewHolder createHolder(Context context);
    }

    private class V1EntryFactory implements EntryFactory {
        @Override
        public View createView(Context context, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.parent_control_entry_view_v1, parent);
        }

        @Override
        public EntryViewHolder createHolder(Context context) {
            return new V1ViewHolder(context);
        }
    }

    private class V2EntryFactory implements EntryFactory {
        @Override
        public View createView(Context context, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.parent_control_entry_view_v2, parent);
        }

        @Override
        public EntryViewHolder createHolder(Context context) {
            return new V2ViewHolder(context);
        }
    }

    /**
     * Holds the host fragment and client MAC shared by both holders; both are null until
     * bindClient is called.
     */
    private abstract class EntryViewHolder {
        protected Context context;
        protected ClientDetailSettingFragment fragment;
        protected String mac;

        public EntryViewHolder(Context context) {
            this.context = context;
        }

        /**
         * Hook run once right after view binding; it does nothing unless overridden.
         */
        public void onBound() {}

        public void bindClient(ClientDetailSettingFragment fragment, String mac) {
            this.fragment = fragment;
            this.mac = mac;
        }

        abstract void refreshView();
        abstract void loadStatus(EntryActionListener actionListener);
    }

    class V1ViewHolder extends EntryViewHolder {
        @BindView(R.id.parent_control_v1)
        TitleDescriptionStatusAndMore status;

        public V1ViewHolder(Context context) {
            super(context);
        }

        @Override
        public void loadStatus(EntryActionListener actionListener) {
            // Draws whatever timers the manager already holds, then asks it to fetch them again.
            updateViews();

            ParentControlManager.getInstance().fetchTimers(mac, new ParentControlManager.ParentControlCallback() {
                @Override
                public void onSuccess() {
                    // The redraw is skipped once the fragment has been detached.
                    if (fragment.isAdded()) {
                        updateViews();
                    }
                }

                // A failed fetch leaves the earlier description in place.
                @Override
                public void onFailure(RouterError error) {
                }
            });

            // The listener hears success straight away, without waiting for the timer fetch, and
            // is never told of a failure.
            if (actionListener != null) {
                actionListener.onSuccess();
            }
        }

        @Override
        public void refreshView() {
            updateViews();
        }

        private void updateViews() {
            // This default text is kept when the manager has no timers or an empty list.
            String status = context.getString(R.string.parent_control_entry_description_v1);

            List<SystemResponseData.ParentControlTimerData> timers = ParentControlManager.getInstance().getTimers(mac);
            if (timers != null) {
                if (timers.isEmpty()) {
                    // No timer, shows default description.
                } else if (timers.size() == 1) {
                    status = describeTimer(timers.get(0));
                } else {
                    // With three or more timers only the first two appear, joined by " | ".
                    status = describeTimer(timers.get(0)) + " | " + describeTimer(timers.get(1));
                }
            }

            this.status.setDescription(status);
        }

        @OnClick(R.id.parent_control_v1)
        void onSet() {
            Intent intent = new Intent(fragment.getActivity(), ParentControlTimerSettingActivity.class);
            intent.putExtra("mac", mac);
            // The request code comes back to the activity's onActivityResult, not to the fragment.
            fragment.getActivity().startActivityForResult(intent, 1021);
        }

        private String describeTimer(SystemResponseData.ParentControlTimerData data) {
            // Builds "from - to" followed by the repeat text for the timer's frequency; for
            // example, from 22:00 and to 07:00 give "22:00 - 07:00 " plus that text.
            return data.time.from + " - " + data.time.to + " " + ParentControlHelper.getRepeatText(context, data.frequency);
        }
    }

    class V2ViewHolder extends EntryViewHolder {
        /**
         * Created in onBound and passed on in updateViews whenever the switch state is set.
         */
        private CompoundButton.OnCheckedChangeListener switchListener;

        @BindView(R.id.parent_control_v2_switcher)
        TitleDescriptionAndSwitcher switcher;
        @BindView(R.id.parent_control_v2_status)
        TitleStatusAndMore status;
        @BindView(R.id.parent_control_v2_filter)
        TitleStatusAndMore filter;

        public V2ViewHolder(Context context) {
            super(context);
        }

        @Override
        public void onBound() {
            switchListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Any check change is sent to the router through applyToggle.
                    applyToggle(isChecked);
                }
            };
            switcher.getSlidingButton().setOnCheckedChangeListener(switchListener);
        }

        @Override
        public void loadStatus(final EntryActionListener actionListener) {
            // Draws whatever status the manager already holds before asking it to fetch again.
            updateViews();

            ParentControlManager.getInstance().fetchStatus(mac, new ParentControlManager.ParentControlCallback() {
                @Override
                public void onSuccess() {
                    // Unlike V1, the listener is told only after the fetch ends, and not at all if
                    // the fragment has detached by then.
                    if (fragment.isAdded()) {
                        updateViews();
                        if (actionListener != null) {
                            actionListener.onSuccess();
                        }
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    // A failure is reported only while the fragment is attached, and the view
                    // keeps its earlier state.
                    if (fragment.isAdded()) {
                        if (actionListener != null) {
                            actionListener.onFailure();
                        }
                    }
                }
            });
        }

        @Override
        public void refreshView() {
            updateViews();
        }

        private void updateViews() {
            // With no stored status the switch shows off and the mode row is hidden. The filter
            // row is also hidden, because urlFilter stays null.
            SystemResponseData.ParentControlStatus status = ParentControlManager.getInstance().getStatus(mac);
            boolean isEnabled = false;
            SystemResponseData.ParentControlUrlFilter urlFilter = null;
            String statusDescription = null;
            if (status != null) {
                isEnabled = status.isEnabled();
                // A mode other than none, limited or time gives a null label.
                statusDescription = getModeLabel(status.mode);
                urlFilter = status.urlFilter;
            }
            UiHelper.setSwitcherChecked(switcher, isEnabled, switchListener);
            this.status.setEnabled(isEnabled);
            this.status.setStatus(statusDescription);
            this.status.setVisibility(isEnabled ? VISIBLE : GONE);

            // The filter row appears only on V3 when the status carries a URL filter, and, like
            // the mode row, only while control is enabled. For example, V2 with a filter still
            // hides it.
            if (ParentControlHelper.getParentControlVersion() == ParentControlHelper.Version.V3 && urlFilter != null) {
                String filterDescription = getFilterLabel(urlFilter.mode, urlFilter.count);
                filter.setEnabled(isEnabled);
                filter.setStatus(filterDescription);
                filter.setVisibility(isEnabled ? VISIBLE : GONE);
            } else {
                filter.setVisibility(GONE);
            }
        }

        private String getModeLabel(String mode) {
            if ("none".equalsIgnoreCase(mode)) {
                return context.getString(R.string.parent_control_mode_allow_title);
            } else if ("limited".equalsIgnoreCase(mode)) {
                return context.getString(R.string.parent_control_mode_forbid_title);
            } else if ("time".equalsIgnoreCase(mode)) {
                return context.getString(R.string.parent_control_mode_timer_title);
            }
            return null;
        }

        private String getFilterLabel(String mode, int count) {
            if ("none".equalsIgnoreCase(mode)) {
                return context.getString(R.string.parent_control_filter_none_title);
            } else if ("black".equalsIgnoreCase(mode)) {
                // count is both the plural selector and the format argument, so a count of 3 picks
                // the plural form for 3 and writes 3 into it.
                return context.getResources().getQuantityString(R.plurals.parent_control_filter_black_status, count, count);
            } else if ("white".equalsIgnoreCase(mode)) {
                return context.getResources().getQuantityString(R.plurals.parent_control_filter_white_status, count, count);
            }
            return null;
        }

        private void applyToggle(final boolean isEnabled) {
            // The loading indicator is cleared in finishOperation on both outcomes, but only while
            // the fragment is attached.
            fragment.showLoading(R.string.common_operating);
            ParentControlManager.getInstance().setEnabled(mac, isEnabled, new ParentControlManager.ParentControlCallback() {
                @Override
                public void onSuccess() {
                    finishOperation();
                }

                @Override
                public void onFailure(RouterError error) {
                    finishOperation();
                    // finishOperation runs first, so loading is hidden before the error toast
                    // shows.
                    if (fragment.isAdded()) {
                        UiHelper.showErrorToast(error);
                    }
                }

                protected void finishOperation() {
                    if (fragment.isAdded()) {
                        fragment.hideLoading();
                        // Redraws from the manager's stored status, so the switch ends up showing
                        // that state whatever the request's result.
                        updateViews();
                    }
                }
            });
        }

        @OnClick(R.id.parent_control_v2_status)
        void onStatusSet() {
            Intent intent = new Intent(fragment.getActivity(), ParentControlModeSelectActivity.class);
            intent.putExtra("mac", mac);
            // Each row uses a different request code, 1021, 1022 or 1023, so the activity can tell
            // the results apart.
            fragment.getActivity().startActivityForResult(intent, 1022);
        }

        @OnClick(R.id.parent_control_v2_filter)
        void onFilterSet() {
            Intent intent = new Intent(fragment.getActivity(), ParentControlFilterSelectActivity.class);
            intent.putExtra("mac", mac);
            fragment.getActivity().startActivityForResult(intent, 1023);
        }
    }

    /**
     * Reported by loadStatus. V1 only ever calls onSuccess, and V2 calls one or the other after
     * the status fetch.
     */
    public interface EntryActionListener {
        void onSuccess();
        void onFailure();
    }
}
