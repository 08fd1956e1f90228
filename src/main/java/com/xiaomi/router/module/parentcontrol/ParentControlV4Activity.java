/*
 * Presents a parental-control screen with an on/off switch and a group of strategy options. Views
 * are bound in onCreate. The switch is then set to off with a listener that shows the strategy
 * group while it is checked and hides it otherwise. Clicking any of the three strategy items
 * checks that item and clears the other two, so only one strategy is selected at a time.
 */
package com.xiaomi.router.module.parentcontrol;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionCheckerAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

@Deprecated
public class ParentControlV4Activity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.parent_control_v4_switcher)
    TitleDescriptionAndSwitcher parentControlV4Switcher;
    @BindView(R.id.parent_control_v4_strategy_moderate)
    TitleDescriptionCheckerAndMore parentControlV4StrategyModerate;
    @BindView(R.id.parent_control_v4_strategy_elastic)
    TitleDescriptionCheckerAndMore parentControlV4StrategyElastic;
    @BindView(R.id.parent_control_v4_strategy_weekend)
    TitleDescriptionCheckerAndMore parentControlV4StrategyWeekend;
    @BindView(R.id.parent_control_v4_strategy_layout)
    LinearLayout parentControlV4StrategyLayout;
    @BindView(R.id.parent_control_v4_strategy_custom)
    TextView parentControlV4StrategyCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_control_v4_activity_layout);
        // Binding must follow setContentView, because the views are looked up in that layout.
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.client_device_parent_control_title))
                .showReturnButton()
                .showButton(getString(R.string.common_menu_save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        setupMoreButtons();
        // Only the switch's title is shown; its description line is hidden.
        parentControlV4Switcher.setDescriptionVisible(false);
        // GONE rather than INVISIBLE, so the hidden strategy group takes up no space when the
        // switch is off.
        UiHelper.setSwitcherChecked(parentControlV4Switcher, false, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                parentControlV4StrategyLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void setupMoreButtons() {
        parentControlV4StrategyModerate.getMoreButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        parentControlV4StrategyElastic.getMoreButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        parentControlV4StrategyWeekend.getMoreButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * All three strategy ids share this one handler.
     */
    @OnClick(value = {R.id.parent_control_v4_strategy_moderate, R.id.parent_control_v4_strategy_elastic, R.id.parent_control_v4_strategy_weekend})
    public void onViewClicked(View view) {
        // Clearing all three first and then checking only the clicked one leaves exactly one
        // selected. A view with any other id would leave none checked.
        parentControlV4StrategyModerate.setChecked(false);
        parentControlV4StrategyElastic.setChecked(false);
        parentControlV4StrategyWeekend.setChecked(false);
        switch (view.getId()) {
            case R.id.parent_control_v4_strategy_moderate:
                parentControlV4StrategyModerate.setChecked(true);
                break;
            case R.id.parent_control_v4_strategy_elastic:
                parentControlV4StrategyElastic.setChecked(true);
                break;
            case R.id.parent_control_v4_strategy_weekend:
                parentControlV4StrategyWeekend.setChecked(true);
                break;
        }
    }

    @OnClick(R.id.parent_control_v4_strategy_custom)
    public void onCustomClick() {

    }
}
