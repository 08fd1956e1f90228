/*
 * A list row that shows one OptimizeAction: its title, icon, description, a status text or
 * progress bar, and, for switchable actions, an enable checkbox. setData binds the action, sets
 * the initial visibility and registers a listener so every status change reruns updateViews.
 * dispatchDraw paints a divider along the bottom edge that starts at the title's left edge.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.ActionStatus;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.OptimizeAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.SwitchableBaseAction;

public class NetworkOptimizeItemView extends LinearLayout {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.checkbox)
    CheckBox mCheckbox;
    @BindView(R.id.progressbar)
    ProgressBar mProgressView;
    @BindView(R.id.icon)
    ImageView mIcon;

    /**
     * x of the title relative to this row. It is measured again on every draw and used as the
     * divider's left edge.
     */
    private static int titleLeft = -1;

    /**
     * Read by updateViews, so setData must run before any status callback can redraw the row.
     */
    private OptimizeAction action;

    private float dividerHeight;
    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The XML inflation constructor. Paint colour and divider thickness come from resources once,
     * here.
     */
    public NetworkOptimizeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dividerPaint.setColor(getResources().getColor(R.color.divider_color_3));
        dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @BindView fields. setData and updateViews need them non-null, so inflation
        // must finish before setData.
        ButterKnife.bind(this, this);
    }

    /**
     * Rows may be given new actions. The checkbox listener is therefore removed first, so
     * setChecked below cannot trigger the previous action's listener.
     */
    public void setData(OptimizeAction item) {
        action = item;
        mCheckbox.setVisibility(GONE);
        mProgressView.setVisibility(GONE);
        desc.setVisibility(GONE);
        mCheckbox.setOnCheckedChangeListener(null);

        updateViews();

        // The cast requires every SwitchableAction passed here to be a SwitchableBaseAction.
        if (item instanceof OptimizeAction.SwitchableAction) {
            final SwitchableBaseAction switchableAction = (SwitchableBaseAction) action;
            mCheckbox.setChecked(switchableAction.isEnabled());
            // The checkbox appears only while the action has no status yet. Once it is waiting,
            // running or done, updateViews keeps it hidden.
            if (item.getStatus() == ActionStatus.NONE) {
                mCheckbox.setVisibility(VISIBLE);
            }
            // This listener is attached after setChecked, so setting the initial state does not
            // write back to the action.
            mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switchableAction.setEnabled(isChecked);
                }
            });
        }

        // Intermediate results from onUpdate leave the row unchanged. Only status transitions
        // redraw it.
        item.setListener(new OptimizeAction.OptimizeActionListener() {
            @Override
            public void onWaiting(OptimizeAction action) {
                updateViews();
            }

            @Override
            public void onStarted(OptimizeAction action) {
                updateViews();
            }

            @Override
            public void onUpdate(OptimizeAction action, Object result) {

            }

            @Override
            public void onFinished(OptimizeAction action, ActionStatus status, Object result) {
                updateViews();
            }
        });
    }

    /**
     * Rebuilds the row from the action's current state.
     */
    private void updateViews() {
        // The checkbox listener is detached here and not reattached. setData is the only place
        // that attaches one.
        mCheckbox.setOnCheckedChangeListener(null);
        title.setText(action.getTitle());
        // The progress bar shows only while the action is running, meaning its status is not NONE
        // or WAITING and it is not done. In every other state the status text shows instead.
        if (action.getStatus() == ActionStatus.NONE || action.getStatus() == ActionStatus.WAITING || action.isDone()) {
            mProgressView.setVisibility(GONE);
            status.setVisibility(VISIBLE);
        } else {
            mProgressView.setVisibility(VISIBLE);
            status.setVisibility(GONE);
        }
        mIcon.setVisibility(VISIBLE);
        mIcon.setImageResource(action.getIcon());
        desc.setVisibility(VISIBLE);
        desc.setText(action.getDescription());
        // Optional actions show scanned in colour 9 on SUCCESS, scan failed in colour 7 on any
        // other finished status, and waiting to scan otherwise.
        if (action instanceof OptimizeAction.OptionalOptimizeAction) {
            OptimizeAction.OptionalOptimizeAction optionalOptimizeAction = (OptimizeAction.OptionalOptimizeAction) action;
            if (optionalOptimizeAction.isDone()) {
                if (optionalOptimizeAction.getStatus() == ActionStatus.SUCCESS) {
                    status.setTextColor(getContext().getResources().getColor(R.color.common_textcolor_9));
                    status.setText(R.string.network_optimize_scaned);
                } else {
                    status.setTextColor(getContext().getResources().getColor(R.color.common_textcolor_7));
                    status.setText(R.string.network_status_scan_failed);
                }
            } else {
                status.setTextColor(getContext().getResources().getColor(R.color.common_textcolor_2));
                status.setText(R.string.network_optimize_waiting_scane);
            }
        } else if (action instanceof OptimizeAction.SwitchableAction) {
            if (action.getStatus() != ActionStatus.NONE) {
                mCheckbox.setVisibility(GONE);
            }

            if (action.getStatus() == ActionStatus.WAITING) {
                status.setText(R.string.network_optimize_optimize_waiting);
                status.setTextColor(getContext().getResources().getColor(R.color.common_textcolor_2));
            } else if (action.isDone()) {
                if (action.getStatus() == ActionStatus.SUCCESS) {
                    status.setText(R.string.network_optimize_optimized);
                    status.setTextColor(getContext().getResources().getColor(R.color.common_textcolor_9));
                } else {
                    status.setText(R.string.network_status_opting_failed);
                    status.setTextColor(getContext().getResources().getColor(R.color.common_textcolor_7));
                }
            } else {
                status.setText(action.getMessage());
                status.setTextColor(getContext().getResources().getColor(R.color.common_textcolor_7));
            }
        }
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The divider is painted after the children so it lies on top of them.
        super.dispatchDraw(canvas);
        // Measured on every draw, when the title has a position.
        int[] location = new int[2];
        title.getLocationOnScreen(location);
        int[] ownLocation = new int[2];
        getLocationOnScreen(ownLocation);
        // Subtracting the two screen positions gives the title's x inside this row. For a row at
        // x=0 and a title at x=48, titleLeft is 48. Because the field is static, every row writes
        // its own value immediately before using it.
        titleLeft = location[0] - ownLocation[0];
        // Divider is dividerHeight pixels tall along the bottom, from titleLeft to getWidth().
        canvas.drawRect(new RectF(titleLeft, this.getHeight() - dividerHeight, getWidth(), this.getHeight()), dividerPaint);
    }
}
