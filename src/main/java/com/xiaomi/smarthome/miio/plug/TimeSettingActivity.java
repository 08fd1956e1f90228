/*
 * Screen for editing how a plug timer repeats: on a single date, every day, on weekdays, or on
 * chosen days. onCreate picks one of four shared schedule parameter objects from the plug page
 * using two intent flags, then derives the starting mode from it. The radio listeners call the
 * mode setters, which uncheck the other three buttons and show the day check boxes only in custom
 * mode. The check box listeners keep dayFlags in step with the boxes, and the save handler writes
 * the result back into the shared object.
 */
package com.xiaomi.smarthome.miio.plug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.smarthome.common.util.CorntabUtils;
import com.xiaomi.smarthome.miio.view.XmRadioGroup;

public class TimeSettingActivity extends BaseActivity {
    /**
     * The same object the plug page holds, not a copy, so changes made on save are visible there
     * directly.
     */
    CorntabUtils.CorntabParam corntabParam;
    LinearLayout daysContainer;
    CheckBox dayCheck0;
    CheckBox dayCheck1;
    CheckBox dayCheck2;
    CheckBox dayCheck3;
    CheckBox dayCheck4;
    CheckBox dayCheck5;
    CheckBox dayCheck6;
    /**
     * Seven per-day flags, filled from the schedule only when it opens in custom-days mode and
     * otherwise rebuilt by the save handler.
     */
    boolean[] dayFlags = new boolean[7];
    RadioButton customDaysRadio;
    RadioButton dateRadio;
    RadioButton everydayRadio;
    XmRadioGroup repeatGroup;
    XmRadioGroup scheduleGroup;
    boolean powerUsb;
    boolean powerUsbOpen;
    RadioButton weekdaysRadio;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        // Both extras default to true, so an intent without them edits the power-on schedule.
        this.powerUsb = intent.getBooleanExtra("time_power_usb",true);
        this.powerUsbOpen = intent.getBooleanExtra("time_power_usb_open",true);

        // The first flag chooses between the power and USB schedules and the second between their
        // on and off timers.
        if(this.powerUsb) {
            if(this.powerUsbOpen) {
                this.corntabParam = PlugPage.powerOnParam;
            } else {
                this.corntabParam = PlugPage.powerOffParam;
            }
        } else {
            if(this.powerUsbOpen) {
                this.corntabParam = PlugPage.usbOnParam;
            } else {
                this.corntabParam = PlugPage.usbOffParam;
            }
        }
        setContentView(R.layout.activity_time_setting);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.compile_repeat));
        findViewById(R.id.iv_nav).setOnClickListener(new TimeSettingActivity$1(this));
        TextView textView = (TextView) findViewById(R.id.tv_description);
        textView.setText(R.string.acitvity_settings_save);
        findViewById(R.id.tv_description).setOnClickListener(new TimeSettingActivity$2(this));
        this.daysContainer = (LinearLayout) findViewById(R.id.days_check_layout);
        this.scheduleGroup= (XmRadioGroup) findViewById(R.id.rg_type);
        this.repeatGroup = (XmRadioGroup) findViewById(R.id.rg_repeat);
        this.dateRadio = (RadioButton) findViewById(R.id.rb_date);
        this.customDaysRadio = (RadioButton) findViewById(R.id.rb_custom_day);
        this.weekdaysRadio = (RadioButton) findViewById(R.id.rb_weekdays);
        this.everydayRadio = (RadioButton) findViewById(R.id.rb_everydays);
        // Listeners are attached before the state is restored, so the setChecked calls below fire
        // them.
        this.dayCheck1 = (CheckBox) findViewById(R.id.day_1);
        this.dayCheck1.setOnCheckedChangeListener(new TimeSettingActivity$3(this));
        this.dayCheck2 = (CheckBox) findViewById(R.id.day_2);
        this.dayCheck2.setOnCheckedChangeListener(new TimeSettingActivity$4(this));
        this.dayCheck3 = (CheckBox) findViewById(R.id.day_3);
        this.dayCheck3.setOnCheckedChangeListener(new TimeSettingActivity$5(this));
        this.dayCheck4 = (CheckBox) findViewById(R.id.day_4);
        this.dayCheck4.setOnCheckedChangeListener(new TimeSettingActivity$6(this));
        this.dayCheck5 = (CheckBox) findViewById(R.id.day_5);
        this.dayCheck5.setOnCheckedChangeListener(new TimeSettingActivity$7(this));
        this.dayCheck6 = (CheckBox) findViewById(R.id.day_6);
        this.dayCheck6.setOnCheckedChangeListener(new TimeSettingActivity$8(this));
        this.dayCheck0 = (CheckBox) findViewById(R.id.day_0);
        this.dayCheck0.setOnCheckedChangeListener(new TimeSettingActivity$9(this));
        this.dateRadio.setOnCheckedChangeListener(new TimeSettingActivity$10(this));
        this.customDaysRadio.setOnCheckedChangeListener(new TimeSettingActivity$11(this));
        this.weekdaysRadio.setOnCheckedChangeListener(new TimeSettingActivity$12(this));
        this.everydayRadio.setOnCheckedChangeListener(new TimeSettingActivity$13(this));

        // A day of month of -1 means the schedule repeats by weekday
        if(this.corntabParam.dayOfMonth == -1) {
            // Assumes weekdays holds at least seven entries whenever dayOfMonth is -1.
            boolean allSet = true;
            for (int day = 0; day < this.dayFlags.length; day++) {
                if (!this.corntabParam.weekdays[day]) {
                    allSet = false;
                    break;
                }

            }
            if(allSet) {
                // The mode setter runs here and again through the radio listener once setChecked
                // fires it.
                this.setEverydayMode();
                this.everydayRadio.setChecked(true);
                return;
            }

            // Index 0 is Sunday, 1..5 are Monday to Friday
            allSet = true;
            for (int day = 1; day <= 5; day++) {
                if (!this.corntabParam.weekdays[day]) {
                    allSet = false;
                    break;
                }

            }

            // Sundays and Saturdays must both be off; Monday to Saturday, for example, falls
            // through to custom days.
            if(allSet && !this.corntabParam.weekdays[0] && !this.corntabParam.weekdays[6]) {
                this.setWeekdaysMode();
                this.weekdaysRadio.setChecked(true);
                return;
            }

            this.setCustomDaysMode();
            this.customDaysRadio.setChecked(true);
            // dayFlags starts all false, so only the days set in the schedule become true.
            for (int day = 0; day < this.dayFlags.length; day++)
                if (this.corntabParam.weekdays[day])
                    this.dayFlags[day]=true;

            // Each setChecked fires that box's listener, which writes the same value back into
            // dayFlags.
            syncDayChecks();
        } else {
            // A date schedule leaves every day flag false and the day boxes hidden.
            setDateMode();
            this.dateRadio.setChecked(true);
        }
    }

    /**
     * Check boxes are updated from dayFlags, indexed 0 to 6.
     */
    private void syncDayChecks() {
        this.dayCheck1.setChecked(this.dayFlags[1]);
        this.dayCheck2.setChecked(this.dayFlags[2]);
        this.dayCheck3.setChecked(this.dayFlags[3]);
        this.dayCheck4.setChecked(this.dayFlags[4]);
        this.dayCheck5.setChecked(this.dayFlags[5]);
        this.dayCheck6.setChecked(this.dayFlags[6]);
        this.dayCheck0.setChecked(this.dayFlags[0]);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Called by the seven check box listeners with their fixed index; values outside 0 to 6 throw.
     */
    final void setDayFlag(int i, boolean value) {
        this.dayFlags[i] = value;
    }

    /**
     * Each mode setter unchecks the three other radio buttons itself, so the buttons stay
     * exclusive whatever the group does. Those unchecks reach the listeners with false and cause
     * no further calls.
     */
    final void setDateMode() {
        this.customDaysRadio.setChecked(false);
        this.weekdaysRadio.setChecked(false);
        this.everydayRadio.setChecked(false);
        this.daysContainer.setVisibility(View.GONE);
        this.repeatGroup.setBackgroundResource(R.drawable.pic_single);
    }

    /**
     * The only mode that shows the day check boxes, with the matching background on the repeat
     * group.
     */
    final void setCustomDaysMode() {
        this.dateRadio.setChecked(false);
        this.weekdaysRadio.setChecked(false);
        this.everydayRadio.setChecked(false);
        this.daysContainer.setVisibility(View.VISIBLE);
        this.repeatGroup.setBackgroundResource(R.drawable.pic_day_repeat);
    }

    final void setWeekdaysMode() {
        this.dateRadio.setChecked(false);
        this.customDaysRadio.setChecked(false);
        this.everydayRadio.setChecked(false);
        this.daysContainer.setVisibility(View.GONE);
        this.repeatGroup.setBackgroundResource(R.drawable.pic_single);
    }

    final void setEverydayMode() {
        this.dateRadio.setChecked(false);
        this.customDaysRadio.setChecked(false);
        this.weekdaysRadio.setChecked(false);
        this.daysContainer.setVisibility(View.GONE);
        this.repeatGroup.setBackgroundResource(R.drawable.pic_single);
    }
}
