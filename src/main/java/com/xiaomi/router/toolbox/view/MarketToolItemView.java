/*
 * Shows one tool as a list row with icon, title, description, badges and an install button, an
 * uninstall button or a progress bar, chosen by the tool's status. bindTool hides every optional
 * view and then shows what the tool needs. For MpkTool entries, the view subscribes to EventBus
 * ToolStateHolder events while an install or uninstall is in flight. onEventMainThread keeps only
 * events for the current router and this tool and hands them to updateInstallState, which switches
 * the visible controls and unsubscribes on finished states. Detaching from the window always drops
 * any remaining subscription.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.cache.MemCache;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.ToolStateHolder;
import com.xiaomi.router.toolbox.ToolStatus;
import com.xiaomi.router.toolbox.tools.BaseTool2;
import com.xiaomi.router.toolbox.tools.MpkTool;
import com.xiaomi.router.toolbox.tools.Tool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarketToolItemView extends LinearLayout {
    @BindView(R.id.icon)
    ImageView mIcon;

    @BindView(R.id.title)
    TextView mTitle;

    @BindView(R.id.desc)
    TextView mDesc;

    @BindView(R.id.install_btn)
    TextView mInstallBtn;

    @BindView(R.id.uninstall_btn)
    TextView mUninstallBtn;

    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;

    @BindView(R.id.exp_indicator)
    View mExpIndicator;

    @BindView(R.id.new_indicator)
    View mNewIndicator;


    public MarketToolItemView(Context context) {
        super(context);
    }

    public MarketToolItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters only if a subscription exists, since a bound tool may never have subscribed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fields are filled here, so bindTool must only be called after inflation has finished.
        ButterKnife.bind(this, this);
    }

    /**
     * Null until bindTool runs; the click and event handlers return early while it is null.
     */
    Tool tool;

    public void bindTool(Tool tool) {
        this.tool = tool;
        mTitle.setText(tool.getTitle());

        // Every optional control starts hidden so nothing from an earlier binding stays on screen;
        // the branches below show only what this tool needs.
        mInstallBtn.setVisibility(GONE);
        mUninstallBtn.setVisibility(GONE);
        mProgressbar.setVisibility(GONE);
        mExpIndicator.setVisibility(GONE);
        mNewIndicator.setVisibility(GONE);

        if (tool instanceof MpkTool) {
            MpkTool mpkTool = (MpkTool) tool;
            ImageLoader.getInstance().displayImage(mpkTool.getIcon(144, 144), mIcon);
            // A null holder means no toast for failed states at bind time; it only sets which
            // controls are visible.
            updateInstallState(null);

            // At bind time only the waiting, installing and uninstalling states subscribe. The
            // install and uninstall clicks register on their own.
            if ((mpkTool.getStatus() == ToolStatus.WAITING_TO_INSTALL || mpkTool.getStatus() == ToolStatus.INSTALLLING
                    || mpkTool.getStatus() == ToolStatus.WAITING_TO_UNINSTALL || mpkTool.getStatus() == ToolStatus.UNISTALLING)
                    && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            if (mpkTool.hasCategory("exp")) {
                mExpIndicator.setVisibility(VISIBLE);
            }

            if (mpkTool.hasCategory("new")) {
                mNewIndicator.setVisibility(VISIBLE);
            }
        } else {
// preinstalled tool
            String icon = tool.getIcon(144, 144);
            // The icon string is either an http URL or a decimal drawable resource id; anything
            // else makes Integer.parseInt throw NumberFormatException.
            if (icon.startsWith("http")) {
                ImageLoader.getInstance().displayImage(icon, mIcon);
            } else {
                mIcon.setImageResource(Integer.parseInt(icon));
            }
            mUninstallBtn.setVisibility(GONE);
            // For built-in tools the "new" flag lights the exp indicator, not mNewIndicator.
            if (tool instanceof BaseTool2 && ((BaseTool2)tool).isNew()) {
                mExpIndicator.setVisibility(VISIBLE);
            }
        }

        mDesc.setText(tool.getDescription());
    }

    /**
     * Maps the tool's current status to visible controls. The holder, present only for bus events,
     * picks the failure toast. The INSTALLED, INSTALL_FAILED (with a holder), UNINSTALLED and
     * UNINSTALL_FAILED cases end the subscription.
     */
    private void updateInstallState(ToolStateHolder toolStateHolder) {
        switch (tool.getStatus()) {
            case WAITING_TO_INSTALL:
            case INSTALLLING:
                mInstallBtn.setVisibility(GONE);
                mUninstallBtn.setVisibility(GONE);
                mProgressbar.setVisibility(VISIBLE);
                break;
            case INSTALLED:
                mProgressbar.setVisibility(GONE);
                mInstallBtn.setVisibility(GONE);
                mUninstallBtn.setVisibility(VISIBLE);
                if ((tool instanceof MpkTool) && ((MpkTool) tool).hasCategory(MpkTool.TAG_DISABLED_UNINSTALL)) {
                    mUninstallBtn.setVisibility(GONE);
                }
                EventBus.getDefault().unregister(this);
                break;
            // Only the install button is made visible; the other controls keep whatever bindTool
            // or an earlier event left.
            case NONE:
            case NOT_INSTALLED:
                mInstallBtn.setVisibility(VISIBLE);
                break;
            case INSTALL_FAILED:
                mProgressbar.setVisibility(GONE);
                mInstallBtn.setVisibility(VISIBLE);
                // With no holder this is a bind-time render, so no toast and no unsubscribe.
                if (toolStateHolder == null) {
                    break;
                }
                // A missing data-center API gets its own message; every other install error shows
                // the generic failure text.
                if (toolStateHolder.getError() == RouterError.ERROR_DATACENTER_API_NOT_EXIST) {
                    Toast.makeText(getContext(), R.string.tool_install_fail_no_disk, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.tool_install_fail, Toast.LENGTH_SHORT).show();
                }
                EventBus.getDefault().unregister(this);
                break;
            case WAITING_TO_UNINSTALL:
            case UNISTALLING:
                mInstallBtn.setVisibility(GONE);
                mUninstallBtn.setVisibility(GONE);
                mProgressbar.setVisibility(VISIBLE);
                break;
            case UNINSTALLED:
                mInstallBtn.setVisibility(VISIBLE);
                mUninstallBtn.setVisibility(GONE);
                mProgressbar.setVisibility(GONE);
                EventBus.getDefault().unregister(this);
                break;
            case UNINSTALL_FAILED:
                mProgressbar.setVisibility(GONE);
                mInstallBtn.setVisibility(GONE);
                mUninstallBtn.setVisibility(VISIBLE);
                EventBus.getDefault().unregister(this);
                // Unsubscribing happens before this check, so a holder without an error still ends
                // the subscription, only silently.
                if (toolStateHolder == null || toolStateHolder.getError() == null) {
                    return;
                }
                if (toolStateHolder.getError() == RouterError.ERROR_DATACENTER_PLUGIN_PREUNINSTALL_ERROR) {
                    Toast.makeText(getContext(), R.string.tool_uninstall_preinstalled, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.install_btn)
    void OnInstallBtnClick() {
        if (tool == null) {
            return;
        }
        // Registering before installTool lets the row receive any ToolStateHolder event raised
        // from that call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ToolManager manager = ToolManager.getInstance();

        // The install button is only made visible through updateInstallState, which runs only for
        // MpkTool tools, so the cast relies on that.
        manager.installTool((MpkTool) tool);
        mInstallBtn.setVisibility(GONE);
        mProgressbar.setVisibility(VISIBLE);
    }

    @OnClick(R.id.uninstall_btn)
    void onUninstallClick() {
        if (tool == null) {
            return;
        }
        if (tool instanceof MpkTool) {
            ToolManager manager = ToolManager.getInstance();
            manager.startUninstall((MpkTool) tool);
            mUninstallBtn.setVisibility(GONE);
            mProgressbar.setVisibility(VISIBLE);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            // Only MpkTool tools can be uninstalled; others only get a toast.
            Toast.makeText(getContext(), R.string.tool_uninstall_preinstalled, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.icon, R.id.simple_intro})
    void onToolDetails() {
        if (tool instanceof MpkTool) {
            Intent i;
            i = new Intent(this.getContext(), ToolInfoActivity.class);
            // The tool reaches ToolInfoActivity through MemCache under this key, not through
            // Intent extras.
            MemCache.getInstance().put("ToolInfoActivity_tool", this.tool);
            getContext().startActivity(i);
        } else if (tool instanceof BaseTool2) {
            // Built-in tools open directly; a tool of any other type ignores the click.
            this.tool.open(getContext());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolStateHolder action) {

        if (tool == null || action.getTool() == null)
            return;

        // Events carry the router id in getToolName; events for a different router than the
        // current one are dropped.
        if (!RouterBridge.getInstance().getRouterInfo().routerPrivateId.equals(action.getToolName())) {
            return;
        }

        // Matching on id, not on object identity, lets a fresh Tool instance in the event update
        // this row.
        if (!tool.getId().equals(action.getTool().getId())) {
            return;
        }
        updateInstallState(action);
    }
}
