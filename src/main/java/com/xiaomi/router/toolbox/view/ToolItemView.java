/*
 * Renders one tool as a list row with icon, title, description, progress bar, upgrade button,
 * "exp" marker and badge, and handles taps on the row and its upgrade button. bindTool fills the
 * row from a Tool and, while the tool is waiting or installing, registers for ToolStateHolder
 * events so updateStatus can show progress; detaching unregisters and attaching re-registers while
 * that status holds. The upgrade button hands the tool to ToolInfoActivity through MemCache under
 * TOOL_KEY, and a row tap clears the report or update badge and opens the tool only when it is
 * INSTALLED.
 */
package com.xiaomi.router.toolbox.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.application.BadgeHelper;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.ImageDisplayOptions;
import com.xiaomi.router.common.util.cache.MemCache;
import com.xiaomi.router.module.badge.BadgeManager;
import com.xiaomi.router.toolbox.ToolStateHolder;
import com.xiaomi.router.toolbox.ToolStatus;
import com.xiaomi.router.toolbox.tools.BaseTool2;
import com.xiaomi.router.toolbox.tools.MpkTool;
import com.xiaomi.router.toolbox.tools.Tool;
import com.xiaomi.router.toolbox.tools.UpdateAssistantTool;
import com.xiaomi.router.toolbox.tools.WeekReportTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToolItemView extends LinearLayout {
    @BindView(R.id.icon)
    ImageView mIcon;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.desc)
    TextView mDesc;

    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;

    @BindView(R.id.upgrade_btn)
    TextView mUpgradeBtn;

    @BindView(R.id.exp_indicator)
    View mExpIndicator;

    @BindView(R.id.upgrade_indicator)
    View mUpgradeIndicator;

    /**
     * Set by bindTool; null before the first bind, which onAttachedToWindow and onClick check for.
     */
    Tool tool;

    public ToolItemView(Context context) {
        super(context);
    }

    public ToolItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound only after inflation, so bindTool must not run before onFinishInflate.
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tool != null && !EventBus.getDefault().isRegistered(this)
                && (tool.getStatus() == ToolStatus.WAITING_TO_INSTALL || tool.getStatus() == ToolStatus.INSTALLLING)) {
            // restore the registration dropped by an earlier detach
            EventBus.getDefault().register(this);
        }
    }

    public void bindTool(Tool tool) {
        // Clears progress and re-enables the row first, so state from a tool bound earlier to this
        // view does not carry over.
        resetProgress();
        this.tool = tool;
        mTitle.setText(tool.getTitle());
        mDesc.setText(tool.getDescription());
        // The icon is either an http URL or a drawable resource id in decimal; any other text
        // makes Integer.parseInt throw.
        String icon = tool.getIcon(200, 200);
        if (icon.startsWith("http")) {
            DisplayImageOptions options = ImageDisplayOptions.newBuilder()
                    .showImageOnLoading(R.drawable.toolbox_details_icon_default_200)
                    .resetViewBeforeLoading(false).build();
            ImageLoader.getInstance().displayImage(icon, mIcon, options);
        } else {
            mIcon.setImageResource(Integer.parseInt(icon));
        }
        // While waiting or installing, the upgrade button's visibility is left as it was and only
        // progress is updated.
        if (tool.getStatus() == ToolStatus.WAITING_TO_INSTALL || tool.getStatus() == ToolStatus.INSTALLLING) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // A null holder is fine because updateStatus reads only the tool's own status.
            updateStatus(null);
        } else if (!tool.isEnabled()) {
            mUpgradeBtn.setVisibility(View.GONE);
            mUpgradeIndicator.setVisibility(View.GONE);
        } else {
            mUpgradeBtn.setVisibility(View.VISIBLE);
            mUpgradeIndicator.setVisibility(View.VISIBLE);
        }

        // Hidden first, then shown only for an MpkTool in category "exp" or a BaseTool2 that
        // reports isNew.
        mExpIndicator.setVisibility(View.GONE);
        if (tool instanceof MpkTool) {
            if (((MpkTool) tool).hasCategory("exp")) {
                mExpIndicator.setVisibility(View.VISIBLE);
            }
        } else if (tool instanceof BaseTool2) {
            if (((BaseTool2) tool).isNew()) {
                mExpIndicator.setVisibility(View.VISIBLE);
            }
        }

        //设置badge，周报告类型的工具可以显示新的周报告通知，软件更新类型工具可以显示是否更新的通知
        if (tool instanceof WeekReportTool && BadgeManager.getInstance().isBadgeShown("TOOLS_WEEKLY_REPORT") ||
                tool instanceof UpdateAssistantTool && BadgeManager.getInstance().isBadgeShown("TOOLS_UPGRADE")) {
            // The badge sits 10 dp from the icon's top and right edges, converted to pixels for
            // this display.
            int top = (int) DisplayUtil.dpToPx(getContext(), 10.0F);
            int right = (int) DisplayUtil.dpToPx(getContext(), 10.0F);
            BadgeHelper.showBadge(mIcon, top, right);
        } else {
            BadgeHelper.hideRedPoint(mIcon);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters on every detach; onAttachedToWindow restores it while the tool is still
        // waiting or installing.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.upgrade_btn)
    void onUpgrade() {
        Intent intent = new Intent(getContext(), ToolInfoActivity.class);
        // ToolInfoActivity reads and removes this entry in onCreate, so it must be stored before
        // the activity starts.
        MemCache.getInstance().put(ToolInfoActivity.TOOL_KEY, tool);
        getContext().startActivity(intent);
    }

    @OnClick(R.id.tool_item)
    void onClick() {
        //点击工具后删掉角标
        if (tool != null && (tool instanceof WeekReportTool || tool instanceof UpdateAssistantTool)) {
            BadgeHelper.hideRedPoint(mIcon);
            if (tool instanceof WeekReportTool) {
                BadgeManager.getInstance().hideBadge("TOOLS_WEEKLY_REPORT");
            } else if (tool instanceof UpdateAssistantTool) {
                BadgeManager.getInstance().hideBadge("TOOLS_UPGRADE");
            }
        }

        // With no tool bound or a tool not INSTALLED, a toast is shown instead of opening.
        if (tool != null && tool.getStatus() == ToolStatus.INSTALLED) {
            tool.open(getContext());
        } else {
            Toast.makeText(getContext(), R.string.tool_open_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolStateHolder stateHolder) {
        // Only events for this router, compared by routerPrivateId, that carry a tool with this
        // row's id reach updateStatus.
        if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(stateHolder.getToolName())) {
            return;
        }
        if (stateHolder.getTool() == null) {
            return;
        }
        if (!stateHolder.getTool().getId().equals(tool.getId())) {
            return;
        }
        updateStatus(stateHolder);
    }

    /**
     * Maps the status to progress visibility and enabled state; any status not listed leaves the
     * row unchanged, and NOT_INSTALLED is treated like waiting.
     */
    private void updateStatus(ToolStateHolder stateHolder) {
        switch (tool.getStatus()) {
            case INSTALLLING:
                mProgressbar.setVisibility(View.VISIBLE);
                break;
            case INSTALLED:
                setEnabled(true);
                mProgressbar.setVisibility(View.GONE);
                break;
            case NOT_INSTALLED:
            case WAITING_TO_INSTALL:
                mProgressbar.setVisibility(View.VISIBLE);
                setEnabled(false);
                break;
        }
    }

    private void resetProgress() {
        mProgressbar.setVisibility(View.GONE);
        setEnabled(true);
    }
}
