package com.xiaomi.router.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void timePickerKeepsTheHourOfDayIn12HourViewAndReportsChanges() {
        TimePicker picker = new TimePicker(activity);
        final int[] reported = {-1, -1};
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                reported[0] = hourOfDay;
                reported[1] = minute;
            }
        });
        picker.setIs24HourView(false);
        picker.setCurrentHour(15);
        picker.setCurrentMinute(7);

        assertEquals(15, (int) picker.getCurrentHour());
        assertEquals(7, (int) picker.getCurrentMinute());
        assertEquals(15, reported[0]);
        assertEquals(7, reported[1]);
    }

    @Test
    public void datePickerClampsTheDayToTheLengthOfTheMonth() {
        DatePicker picker = new DatePicker(activity);
        picker.updateDate(2024, 1, 31);

        assertEquals(2024, picker.getYear());
        assertEquals(1, picker.getMonth());
        assertEquals(29, picker.getDayOfMonth());
    }
}
