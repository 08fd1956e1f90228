/*
 * Backs a list view showing a device's event timeline: events grouped under a heading per day,
 * with weekly report rows interleaved. addData appends to the stored events and reports, then
 * rebuilds the whole row list. buildItems inserts a group head before each run of same-day events,
 * and mergeItems interleaves the reports by day. getView inflates or reuses one of three row
 * layouts chosen by the row's type and lets a holder fill it. The holders and day helpers share
 * one static scratch Calendar, plus static today and lastUpdateTime values that every adapter
 * instance sees.
 */
package com.xiaomi.router.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.device.ClientDetails;
import com.xiaomi.router.common.api.model.device.DeviceWeeklyReports;
import com.xiaomi.router.common.application.TimeFormatter;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ClientDetailEventsAdapter extends BaseAdapter {
    /**
     * Row kinds stored in ListItem.type and returned as view types; 0 means no subclass set one.
     */
    public static final int TYPE_GROUP_HEAD = 1;
    public static final int TYPE_DAILY = 2;
    public static final int TYPE_WEEKLY_REPORT = 3;

    private ArrayList<EventItem> events = new ArrayList<>();
    private ArrayList<WeeklyReportItem> weeklyReports = new ArrayList<>();
    /**
     * Rows shown by the list; null until an addData with data, and null again after clear.
     */
    private ArrayList<ListItem> items;

    /**
     * Set by each successful addData; event rows measure age against it instead of the clock, so
     * their labels only change when data is added.
     */
    private static long lastUpdateTime;

    /**
     * Reference date for the today label, reset only by the constructor and clear; because it is
     * static, a new adapter resets it for existing ones too.
     */
    static private final Calendar today;

    private Context context;

    /**
     * Scratch calendar shared by the day helpers and the holders; each user sets its time before
     * reading, so no value carries over between calls.
     */
    private static Calendar calendar = Calendar.getInstance();
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd", Locale.CHINESE);

    static {
        today = Calendar.getInstance();
    }

    public ClientDetailEventsAdapter(Context context) {
        this.context = context;
        today.setTimeInMillis(System.currentTimeMillis());
    }

    /**
     * Also resets today, so after clear the today label follows the current date again.
     */
    public void clear() {
        items = null;
        events.clear();
        weeklyReports.clear();
        today.setTimeInMillis(System.currentTimeMillis());
    }

    public int getEventCount() {
        return CollectionUtils.size(events);
    }

    /**
     * Returns false and keeps the rows when both lists are null or empty. Otherwise it appends
     * what is present and rebuilds every row from the full stored lists. A day split over two
     * batches therefore still gets one head, at a cost that grows with all data added.
     */
    public boolean addData(ArrayList<EventItem> events, ArrayList<WeeklyReportItem> weeklyReports) {
        if (CollectionUtils.isEmpty(events) && CollectionUtils.isEmpty(weeklyReports)) {
            return false;
        }
        if (CollectionUtils.isNotEmpty(events)) {
            this.events.addAll(events);
        }

        if (CollectionUtils.isNotEmpty(weeklyReports)) {
            this.weeklyReports.addAll(weeklyReports);
        }

        ArrayList<DatedItem> dailyItems = buildItems(this.events);
        items = mergeItems(dailyItems, this.weeklyReports);
        lastUpdateTime = System.currentTimeMillis();
        return true;
    }

    /**
     * Two-way merge of two lists, each ordered newest first by day. Days are compared with the
     * year included.
     */
    private ArrayList<ListItem> mergeItems(ArrayList<DatedItem> dailyItems, ArrayList<WeeklyReportItem> weeklyReports) {
        int dailySize = CollectionUtils.size(dailyItems);
        int weeklySize = CollectionUtils.size(weeklyReports);
        int i = 0;
        int j = 0;
        ArrayList<ListItem> mergedItems = new ArrayList<>(dailySize + weeklySize);
        while (i < dailySize && j < weeklySize) {
            DatedItem dailyItem = dailyItems.get(i);
            WeeklyReportItem weeklyReport = weeklyReports.get(j);
            // A report goes first only when the day key of its end plus one day is strictly later
            // than the row's day key; ties keep the daily row first. In year 5, a report stamped
            // on day 44 has key 5045, so it lands before rows of day 44 (5044) but after rows of
            // day 45.
            if (getDayKey(weeklyReport.getEndTime(true)) > getDayKey(getItemTimestamp(dailyItem))) {/* 把WeeklyReport放在前面 */
                mergedItems.add(weeklyReport);
                j++;
            } else {
                mergedItems.add(dailyItem);
                i++;
            }
        }
        // At most one of these two loops runs, appending the rest of whichever list is not yet
        // used up.
        while (i < dailySize) {
            mergedItems.add(dailyItems.get(i));
            i++;
        }

        while (j < weeklySize) {
            mergedItems.add(weeklyReports.get(j));
            j++;
        }

        return mergedItems;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public Object getItem(int position) {
        return (position < 0 || position >= getCount()) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = items.get(position);

        // A type of 0 is only logged; the row still falls through to the weekly report layout
        // below.
        if (item.type == 0) {
            RouterLog.error("error : device detail info type unexpected");
        }

        ViewHolder viewHolder;
        View view = convertView;
        if (view != null) {
            // The holder's last item tells which layout a reused view has. A match is rebound in
            // place; a mismatch is logged and a new view is inflated.
            viewHolder = (ViewHolder) view.getTag();
            if (viewHolder.item.type == item.type) {
                viewHolder.bind(context, item);
                return view;
            } else {
                RouterLog.error("given convertView is not of my type");
            }
        }

        if (item.type == TYPE_GROUP_HEAD) {
            view = LayoutInflater.from(context).inflate(R.layout.client_device_detail_item_group_head, parent, false);
            viewHolder = new GroupHeadViewHolder();
        } else if (item.type == TYPE_DAILY) {
            view = LayoutInflater.from(context).inflate(R.layout.client_device_detail_item, parent, false);
            viewHolder = new GroupedDailyViewHolder();
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.client_device_detail_weekly_report_item, parent, false);
            viewHolder = new WeekViewHolder();
        }

        viewHolder.bindView(view);
        view.setTag(viewHolder);
        viewHolder.bind(context, item);
        return view;
    }

    /**
     * bindView fills the annotated fields through ButterKnife; bind records the item so getView
     * can compare types on reuse.
     */
    static class ViewHolder {
        ListItem item;

        void bindView(View parent) {
            ButterKnife.bind(this, parent);
        }

        void bind(Context context, ListItem item) {
            this.item = item;
        }
    }

    static class GroupHeadViewHolder extends ViewHolder {
        @BindView(R.id.time_date_day)
        TextView timeDateDay;
        @BindView(R.id.time_date_month_year)
        TextView timeDateMonthYear;
        @BindView(R.id.time_day)
        TextView timeDay;

        @Override
        void bind(Context context, ListItem item) {
            super.bind(context, item);
            GroupHeadItem groupItem = (GroupHeadItem) item;
            final Calendar calendar = ClientDetailEventsAdapter.calendar;
            calendar.setTimeInMillis(groupItem.timestamp);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            timeDateDay.setText(String.format("%d%s", day, context.getString(R.string.picker_day)));
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);
            // Compared with the static today, not the clock, so a list left open past midnight
            // keeps the old today label until clear or a new adapter.
            if (day == today.get(Calendar.DAY_OF_MONTH) && month == today.get(Calendar.MONTH) + 1 &&
                    year == today.get(Calendar.YEAR)) {
                timeDateDay.setText(R.string.file_date_today_format);
                timeDateMonthYear.setText("");
            } else {
                // Dates in the current year show only the month; other years add the year, so
                // month 5 of year 7 shows 5, the month suffix, 7 and the year suffix.
                if (today.get(Calendar.YEAR) == year) {
                    timeDateMonthYear.setText(String.format("%d%s", month, context.getString(R.string.picker_month)));
                } else {
                    timeDateMonthYear.setText(String.format("%d%s%d%s", month, context.getString(R.string.picker_month), year, context.getString(R.string.picker_year)));
                }
            }
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            // the weekday array starts on Monday
            int index;
            // Calendar numbers Sunday 1 through Saturday 7, so the switch moves Sunday to the end:
            // Monday gives 0 and Sunday 6.
            switch (weekday) {
                case Calendar.MONDAY:
                    index = 0;
                    break;
                case Calendar.TUESDAY:
                    index = 1;
                    break;
                case Calendar.WEDNESDAY:
                    index = 2;
                    break;
                case Calendar.THURSDAY:
                    index = 3;
                    break;
                case Calendar.FRIDAY:
                    index = 4;
                    break;
                case Calendar.SATURDAY:
                    index = 5;
                    break;
                case Calendar.SUNDAY:
                    index = 6;
                    break;
                default:
                    index = 0;
            }
            timeDay.setText(context.getResources().getStringArray(R.array.weekday)[index]);
        }
    }

    static class WeekViewHolder extends ViewHolder {

        @BindView(R.id.week_message)
        TextView message;
        @BindView(R.id.week_report_span)
        TextView timeSpan;

        @Override
        void bind(Context context, ListItem item) {
            super.bind(context, item);
            WeeklyReportItem item1 = (WeeklyReportItem) item;
            message.setText(item1.getText());


            // Seven days are shown. The start is six days before the report timestamp and the end
            // is the timestamp itself, without the extra day, so a report stamped on the 10th of a
            // month reads from the 4th to the 10th.
            calendar.setTimeInMillis(item1.getStartTime());
            String spanStart = dateFormat.format(calendar.getTime());
            calendar.setTimeInMillis(item1.getEndTime(false));
            String spanEnd = dateFormat.format(calendar.getTime());


            timeSpan.setText(String.format("%s-%s", spanStart, spanEnd));
        }
    }

    /**
     * Not static, unlike the other holders, because bind asks the adapter about neighbouring rows.
     */
    class GroupedDailyViewHolder extends ViewHolder {

        @BindView(R.id.device_message)
        TextView message;
        @BindView(R.id.message_time)
        TextView messageTime;
        @BindView(R.id.jump_text)
        TextView jumpText;
        @BindView(R.id.jump_icon)
        ImageView jumpIcon;
        @BindView(R.id.line_above_circle)
        View lineAboveCircle;
        @BindView(R.id.line_below_circle)
        View lineBelowCircle;

        @Override
        void bind(Context context, ListItem item) {
            super.bind(context, item);
            DailyItem dailyItem = (DailyItem) item;
            message.setText(dailyItem.event.getText());
            messageTime.setText(TimeFormatter.formatTimestamp(getLastUpdateTime() - dailyItem.event.getTimestamp(), dailyItem.event.getTimestamp(), null));
            jumpIcon.setVisibility(View.GONE);
            jumpText.setVisibility(View.GONE);
            // Segments join the circle only to adjacent event rows, so the timeline breaks at
            // heads and weekly reports. Each lookup scans the row list, so a bind takes time
            // linear in its length.
            boolean hasAboveEvent = hasItemAbove(dailyItem);
            boolean hasBelowEvent = hasItemBelow(dailyItem);
            lineAboveCircle.setVisibility(hasAboveEvent ? View.VISIBLE : View.GONE);
            lineBelowCircle.setVisibility(hasBelowEvent ? View.VISIBLE : View.GONE);
        }
    }

    private static long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Expects events ordered so each day's events sit together, newest first for mergeItems. A
     * head is inserted whenever an event's day of year differs from the one before, so days 12,
     * 12, 11 give head, event, event, head, event.
     */
    public static ArrayList<DatedItem> buildItems(ArrayList<EventItem> events) {
        ArrayList<DatedItem> items = new ArrayList<DatedItem>();

        for (EventItem event : events) {
            DailyItem dailyItem = new DailyItem();
            dailyItem.event = event;
            dailyItem.day = getDayOfYear(event.getTimestamp());
            items.add(dailyItem);
        }

        ArrayList<DatedItem> itemsWithGroup = new ArrayList<>();
        long lastDay = -1;
        for (int i = 0; i < items.size(); i++) {
            DatedItem dailyItem = items.get(i);
            if (lastDay == -1 || dailyItem.day != lastDay) {
                GroupHeadItem groupItem = new GroupHeadItem();
                groupItem.day = dailyItem.day;
                // Index i lines up with events because items holds one row per event in the same
                // order; the head takes the timestamp of its day's first event.
                groupItem.timestamp = events.get(i).getTimestamp();
                itemsWithGroup.add(groupItem);
            }
            itemsWithGroup.add(dailyItem);
            lastDay = dailyItem.day;
        }
        return itemsWithGroup;
    }

    /**
     * Returns 1 to 366 using the shared calendar; the year is dropped.
     */
    public static long getDayOfYear(long timestamp) {
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Day of year never exceeds 366, so multiplying the year by 1000 keeps keys ordered by year
     * first: year 5, day 45 gives 5045, later than year 4, day 366 at 4366.
     */
    private static long getDayKey(long timestamp) {
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }

    private static long getItemTimestamp(DatedItem item) {
        if (item instanceof GroupHeadItem) {
            return ((GroupHeadItem) item).timestamp;
        }
        return ((DailyItem) item).event.getTimestamp();
    }

    /**
     * A missing item (-1) and the first row both have nothing above; indexOf matches the same
     * object, since no row class here overrides equals.
     */
    private boolean hasItemAbove(DailyItem item) {
        int position = items.indexOf(item);
        if (position <= 0) {
            return false;
        }
        ListItem previousItem = items.get(position - 1);
        return previousItem.type == TYPE_DAILY;
    }

    private boolean hasItemBelow(DailyItem item) {
        int position = items.indexOf(item);
        if (position == -1 || position == items.size() - 1) {
            return false;
        }
        ListItem nextItem = items.get(position + 1);
        return nextItem.type == TYPE_DAILY;
    }

    /**
     * Shallow copy widened to ListItem; the row objects are shared.
     */
    public static ArrayList<ListItem> copyItems(ArrayList<? extends ListItem> items) {
        ArrayList<ListItem> copy = new ArrayList<>();
        copy.addAll(items);
        return copy;
    }

    public static class ListItem {
        int type;
    }

    public static abstract class DatedItem extends ListItem {
        public long day;
    }

    public static class GroupHeadItem extends DatedItem {
        long timestamp;

        public GroupHeadItem() {
            this.type = TYPE_GROUP_HEAD;
        }
    }

    public static class DailyItem extends DatedItem {
        public EventItem event;

        public DailyItem() {
            this.type = TYPE_DAILY;
        }
    }

    /**
     * The timestamp marks the last day of a seven-day span that starts six days earlier.
     */
    public static class WeeklyReportItem extends ListItem implements WeeklyReportData {

        private String text;
        private long timestamp;

        public WeeklyReportItem() {
            type = TYPE_WEEKLY_REPORT;
        }

        @Override
        public String getText() {
            return text;
        }

        public long getStartDay() {
            return getDayOfYear(getStartTime());
        }

        public long getEndDay(boolean isInclude) {
            return getDayOfYear(getEndTime(isInclude));
        }

        @Override
        public long getStartTime() {
            return timestamp - TimeUnit.DAYS.toMillis(6);
        }

        @Override
        public long getEndTime(boolean isInclude) {
            // isInclude moves the end one day past the timestamp; mergeItems uses that form, while
            // the span label uses the plain timestamp.
            return timestamp + ((isInclude) ? TimeUnit.DAYS.toMillis(1) : 0);
        }

        public static WeeklyReportItem fromElement(DeviceWeeklyReports.WeeklyReportElement element) {
            WeeklyReportItem item = new WeeklyReportItem();
            item.timestamp = element.ts;
            item.text = element.text;
            return item;
        }
    }

    public static class EventItem extends ClientDetails.ClientDetailItems implements EventData {

        public EventItem() {

        }

        public static EventItem fromItem(ClientDetails.ClientDetailItems item) {
            EventItem event = new EventItem();
            event.ts = item.ts;
            event.text = item.text;
            event.p = item.p;
            event.id = item.id;
            return event;
        }

        @Override
        public boolean isFolded() {
            return false;
        }

        @Override
        public void reset() {

        }

        @Override
        public long getTimeSeconds() {
            // Truncates, so 1999 ms gives 1 s.
            return TimeUnit.MILLISECONDS.toSeconds(getTimestamp());
        }

        @Override
        public long getTimestamp() {
            return ts;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public String getId() {
            return id;
        }

    }

    public interface WeeklyReportData {
        String getText();

        long getStartTime();

        long getEndTime(boolean isInclude);
    }

    interface EventData {
        long getTimeSeconds();

        long getTimestamp();

        String getText();

        String getId();

        boolean isFolded();

        void reset();

    }
}
