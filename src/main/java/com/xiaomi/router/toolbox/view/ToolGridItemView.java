/*
 * Draws one tool as a grid cell with icon, title, a "recommended" label, a red badge and a
 * progress bar shown while the tool is installing or uninstalling. bindTool and bindToolWithTag
 * reset the views, apply the tool's title and icon, then lay out indicators and the badge. The tag
 * variant puts the badge on the whole cell and marks clicks for analytics. A pending tool
 * subscribes to EventBus on bind and again on each attach, and detach unsubscribes. Bus events for
 * this router and tool redraw the icon or spinner and the enabled state.
 */
package com.xiaomi.router.toolbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.application.BadgeHelper;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.ImageDisplayOptions;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.module.badge.BadgeManager;
import com.xiaomi.router.toolbox.ToolStateHolder;
import com.xiaomi.router.toolbox.ToolStatus;
import com.xiaomi.router.toolbox.tools.BaseTool2;
import com.xiaomi.router.toolbox.tools.GuestWifiRentTool;
import com.xiaomi.router.toolbox.tools.MpkTool;
import com.xiaomi.router.toolbox.tools.Tool;
import com.xiaomi.router.toolbox.tools.UpdateAssistantTool;
import com.xiaomi.router.toolbox.tools.WeekReportTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolGridItemView extends FrameLayout {
    @BindView(R.id.tool_item_content_layout)
    public View mContainerLayout;

    @BindView(R.id.icon)
    ImageView mIcon;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;

    @BindView(R.id.iconContainer)
    View mIconContainer;

    @BindView(R.id.indicator)
    TextView mIndicator;

    @BindView(R.id.upgrade_indicator)
    View mUpgradeIndicator;

    @BindView(R.id.bottom_border)
    View mBottomBorder;

    @BindView(R.id.right_border)
    View mRightBorder;
    /**
     * Set only by bindToolWithTag; bindTool does not clear it, so a later plain bind keeps the
     * earlier tag for analytics.
     */
    private String tag;

    public ToolGridItemView(Context context) {
        super(context);
    }

    public ToolGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
    }

    /**
     * Each attach subscribes to the bus again when the bound tool is pending, as applyTool does.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tool != null && ToolStatus.isPending(tool.getStatus()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setBordersVisible(boolean show) {
        mBottomBorder.setVisibility(show ? VISIBLE : GONE);
        mRightBorder.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Read by applyTool, so it must be set before binding to change the icon size.
     */
    private boolean compact = false;

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void bindTool(Tool tool) {
        resetViews();
        applyTool(tool);
        updateLayout(false);
    }

    /**
     * Same as bindTool, but it records the tag and places the badge on the container instead of
     * the icon.
     */
    public void bindToolWithTag(Tool tool, String uri) {
        tag = uri;
        resetViews();
        applyTool(tool);
        updateLayout(true);
    }

    private void applyTool(Tool tool) {
        this.tool = tool;
        mTitle.setText(tool.getTitle());
        String icon;
        // Only a non-compact MpkTool asks for 144x144; a compact MpkTool or any other tool asks
        // for 200x200.
        if (this.tool instanceof MpkTool && !compact) {
            icon = tool.getIcon(144, 144);
        } else {
            icon = tool.getIcon(200, 200);
        }
        if (icon.startsWith("http")) {

            // The default drawable is shown while the remote image loads.
            DisplayImageOptions options = ImageDisplayOptions.defaultDisplayOptions()
                    .showImageOnLoading(R.drawable.toolbox_details_icon_default_200)
                    .resetViewBeforeLoading(false)
                    .build();

            ImageLoader.getInstance().displayImage(icon, mIcon, options);
        } else {
            // A non-URL icon must be a decimal drawable resource id, or parseInt throws
            // NumberFormatException.
            mIcon.setImageResource(Integer.parseInt(icon));
        }
        // updateInstallState here never unregisters, so the subscription lasts until the next
        // detach.
        if (ToolStatus.isPending(tool.getStatus()) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A tool that is not visible is drawn at 30% opacity instead of being hidden.
        mContainerLayout.setAlpha(this.tool.isVisible() ? 1.0f : 0.3f);
    }

    private void updateLayout(boolean showAtContainer){
        boolean showBadge = false;
        if (tool instanceof MpkTool) {
            MpkTool mpkTool = (MpkTool) tool;
            if (mpkTool.isRecommended()) {
                mIndicator.setText(R.string.tool_indicator_recommend);
                mIndicator.setVisibility(VISIBLE);
            }

            // For MpkTool the badge follows isEnabled; for built-in tools it follows a stored
            // badge flag below.
            showBadge = mpkTool.isEnabled();

            updateInstallState(null);
        } else if (tool instanceof BaseTool2) {
            // Since && binds tighter than ||, each badge key is checked only for its own tool
            // type; any other BaseTool2 gets no badge.
            showBadge = tool instanceof WeekReportTool && BadgeManager.getInstance().isBadgeShown("TOOLS_WEEKLY_REPORT")
                    || this.tool instanceof GuestWifiRentTool && BadgeManager.getInstance().isBadgeShown("TOOLS_WIFIRENT")
                    || this.tool instanceof UpdateAssistantTool && BadgeManager.getInstance().isBadgeShown("TOOLS_UPGRADE");
            // resetViews hid the icon; for MpkTool it comes back through updateInstallState, and a
            // tool that is neither type keeps it hidden.
            mIcon.setVisibility(VISIBLE);
        }
        if (showBadge) {
            if (showAtContainer) {
                // The container badge sits 25dp in, while the icon badge uses 5dp.
                int horizontal = (int) DisplayUtil.dpToPx(getContext(), 25);
                int vertical = (int) DisplayUtil.dpToPx(getContext(), 25);

                BadgeHelper.showBadge(mContainerLayout,horizontal,vertical);
            } else {
                int horizontal = (int) DisplayUtil.dpToPx(getContext(), 5);
                int vertical = (int) DisplayUtil.dpToPx(getContext(), 5);

                BadgeHelper.showBadge(mIconContainer,horizontal,vertical);
            }
        } else {
            if (showAtContainer) {
                BadgeHelper.hideRedPoint(mContainerLayout);
            } else {
                BadgeHelper.hideRedPoint(mIconContainer);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Non-null whenever the view is subscribed, because registration happens only after applyTool
     * sets it or when onAttachedToWindow finds it set.
     */
    Tool tool;

    @OnClick(R.id.tool_item)
    void onClick() {
        if (tool == null) {
            return;
        } else if (tool instanceof BaseTool2) {
            // Clears the red point in both places and the stored flag, so the badge stays hidden
            // on the next bind.
            BadgeHelper.hideRedPoint(mIconContainer);
            BadgeHelper.hideRedPoint(mContainerLayout);
            if (tool instanceof WeekReportTool) {
                BadgeManager.getInstance().hideBadge("TOOLS_WEEKLY_REPORT");
            } else if (this.tool instanceof GuestWifiRentTool) {
                BadgeManager.getInstance().hideBadge("TOOLS_WIFIRENT");
            } else if (this.tool instanceof UpdateAssistantTool) {
                BadgeManager.getInstance().hideBadge("TOOLS_UPGRADE");
            }
            tool.open(getContext());
        } else if (tool instanceof MpkTool) {
            tool.open(getContext());
        }

        // Only the "tag_net_services_tool" tag sends the preview analytics event.
        if (tag != null && tag.equals("tag_net_services_tool")) {
            AnalyticsUtils.trackPageEvent(getContext(), "toolbox_preview_plugin");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolStateHolder action) {
        // The event's tool name holds the router id; events for another router are ignored.
        if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(action.getToolName())) {
            return;
        }

        if (action.getTool() == null) {
            return;
        }

        if (!action.getTool().getId().equals(tool.getId())) {
            return;
        }

        updateInstallState(action);
    }

    private void updateInstallState(ToolStateHolder action) {
        // UNINSTALLED is grouped with the pending states, so it also hides the icon and shows the
        // spinner.
        switch (tool.getStatus()) {
            case WAITING_TO_INSTALL:
            case INSTALLLING:
            case WAITING_TO_UNINSTALL:
            case UNISTALLING:
            case UNINSTALLED:
                mIcon.setVisibility(GONE);
                mProgressbar.setVisibility(VISIBLE);
                mIndicator.setVisibility(GONE);
                setEnabled(false);
                break;
            case INSTALLED:
            case NOT_INSTALLED:
            case UNINSTALL_FAILED:
            case INSTALL_FAILED:
                mIcon.setVisibility(VISIBLE);
                mProgressbar.setVisibility(GONE);
                setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Puts the cell in a neutral state before each bind; the icon stays hidden until updateLayout
     * or updateInstallState shows it.
     */
    private void resetViews() {
        mUpgradeIndicator.setVisibility(GONE);
        mIndicator.setVisibility(GONE);
        mIcon.setVisibility(GONE);
        mProgressbar.setVisibility(GONE);
        setEnabled(true);
    }
}
