/*
 * Loads the current router's per-day guest visit history for one mode and shows it as a scrollable
 * line chart with a tap marker. When bindInfo runs and the subclass allows it, loadHistory
 * requests the history for this mode. fillHistory turns the reply into a gap-free list of daily
 * counts, and showChart draws it on the main thread if the fragment is still added and its views
 * are bound. The history list and totalCount are shared state. The list is filled once and reused
 * on later binds, and totalCount feeds the description text. Subclasses supply the mode type and
 * the share state.
 */
package com.xiaomi.router.module.guestwifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import androidx.annotation.CallSuper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("SimpleDateFormat")
public abstract class ShareModeFragment extends BaseModeFragment {

    /**
     * Bound and cleared by the generated view binder for this class.
     */
    @BindView(R.id.chart)
    LineChart mChart;

    /**
     * One entry per calendar day, oldest first once filled, so the last index is the newest day;
     * an empty list is what makes loadHistory fetch.
     */
    protected List<DailyCount> history = new ArrayList<>();

    /**
     * Total count from the server reply, appended after the tip in the description.
     */
    protected int totalCount;

    /**
     * Hook for subclasses; returning false makes bindInfo skip both the fetch and the chart.
     */
    protected boolean shouldLoadHistory() {
        return true;
    }

    /**
     * Overrides must call super, or the history is never loaded.
     */
    @CallSuper
    @Override
    protected void bindInfo(CoreResponseData.GuestWiFiInfo info) {
        if (shouldLoadHistory()) {
            loadHistory();
        }
    }

    protected abstract boolean isShareEnabled();

    /**
     * Sent with the router id in the history request, so each mode asks for its own history.
     */
    protected abstract int getModeType();

    /**
     * While the guide is visible the description is the mode's own text. Otherwise it is the
     * tip, two spaces, then totalCount, and only the tip part is dimmed.
     */
    protected void updateDescription() {
        if (mGuide.getVisibility() == View.VISIBLE) {
            mDescription.setText(getDescriptionRes());
        } else {
            // combine tips + total_number
            String tips = getString(R.string.guest_wifi_connect_history_tip);
            StringBuilder sb = new StringBuilder(tips).append("  ").append(totalCount);
            SpannableString content = new SpannableString(sb);
            // set tips style
            content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white_60_transparent)),
                    0, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mDescription.setText(content);
        }
    }

    /**
     * A non-empty list is never fetched again; the else branch only re-shows an already filled
     * chart.
     */
    private void loadHistory() {
        if (this.history.isEmpty()) {
            // 1. create connect history observable
            final Observable<CoreResponseData.GuestWiFiConnectResult> info = Observable.create(new Observable.OnSubscribe<CoreResponseData.GuestWiFiConnectResult>() {
                @Override
                public void call(Subscriber<? super CoreResponseData.GuestWiFiConnectResult> gwInfo) {
                    fetchHistory(gwInfo);
                }

                public void fetchHistory(final Subscriber<? super CoreResponseData.GuestWiFiConnectResult> subscriber) {
                    RouterApi.getGuestWifiVisitHistory(RouterBridge.getInstance().getCurrentRouter().routerPrivateId, getModeType(),
                            new ApiRequest.Callback2<CoreResponseData.GuestWiFiConnectResult>() {
                                @Override
                                public void onSuccess(CoreResponseData.GuestWiFiConnectResult gwInfo) {
                                    // A reply that arrives after the subscriber has unsubscribed
                                    // is dropped instead of pushed downstream.
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onNext(gwInfo);
                                        subscriber.onCompleted();
                                    }
                                }

                                @Override
                                public void onError(RouterError error) {
                                    if (!subscriber.isUnsubscribed()) {
                                        // The router error reaches onError only as a Throwable
                                        // carrying its text.
                                        subscriber.onError(new Throwable(error.toString()));
                                    }
                                }
                            });
                }
            });

            // 2. subscribe & chain the connect history observable
            info.subscribeOn(Schedulers.computation())
                    // fill history
                    // parameter:CoreResponseData.GuestWiFiConnectResult
                    // returns:Boolean
                    .map(new Func1<CoreResponseData.GuestWiFiConnectResult, Boolean>() {
                        @Override
                        public Boolean call(CoreResponseData.GuestWiFiConnectResult gwInfo) {
                            // False for a null or invalid reply or an empty history, so showChart
                            // runs only after fillHistory has added days; the observeOn step then
                            // moves delivery to the main thread.
                            return (gwInfo != null && gwInfo.isValid()) && fillHistory(gwInfo.data);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    // show the chart once the history is filled
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Boolean isSuccess) {
                            // By the time the reply arrives the fragment may be detached or
                            // mUnbinder cleared, and showChart touches the bound views.
                            if (isAdded() && mUnbinder != null && isSuccess) {
                                showChart();
                            }
                        }
                    });
        } else if (this.history.size() >= 7 && mChart.getVisibility() == View.GONE) {
            // Any successful fill holds at least seven days, so this redraws a filled history
            // whose chart is currently hidden.
            showChart();
        }
    }

    /**
     * Returns yyyy-MM-dd text for ago days before date, reusing the caller's Calendar. Setting
     * DATE to day - ago relies on the default lenient calendar to roll back across months:
     * day-of-month 2 minus 3 gives -1, which normalizes to the second-to-last day of the previous
     * month.
     */
    private String formatDateDaysAgo(Calendar c, Date date, int ago) {
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day - ago);

        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Appends the reply's days to history and returns whether any were added. Entry 0 is taken as
     * the newest, and the walk goes back one day at a time, so days with no entry become zero
     * counts and each index k is k days before the newest.
     */
    private boolean fillHistory(CoreResponseData.GuestWiFiConnectData info) {
        List<CoreResponseData.GuestWiFiConnectHistory> data = info.history;
        if (data == null || data.isEmpty()) {
            return false;
        }
        // Stored before any parsing, so it is updated even when a parse error later returns false.
        this.totalCount = info.count;

        // dates are counted back from the newest history entry
        String date = data.get(0).date;
        Date cur;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Calendar c = java.util.Calendar.getInstance();
        String fromDate;
        try {
            cur = format.parse(date);
            this.history.add(new DailyCount(cur, data.get(0).count));

            // dataIndex advances only on a date match. The walk ends once every entry is matched
            // or 30 days are stored, and the cap also ends it if an entry's date never equals a
            // generated day. Example: entries for day D (5) and D-2 (3) give D:5, D-1:0, D-2:3.
            for (int interval = 1, dataIndex = 1; dataIndex < data.size(); interval++) {
                fromDate = formatDateDaysAgo(c, cur, interval);
                int dataCount = 0;
                // Matching compares text, so the server date must be in the same zero-padded
                // yyyy-MM-dd form.
                if (fromDate.equals(data.get(dataIndex).date)) {
                    dataCount = data.get(dataIndex).count;
                    dataIndex++;
                }

                // Each stored date comes from parsing yyyy-MM-dd text, so all of them fall at
                // local midnight.
                Date adjustedDate = format.parse(fromDate);
                this.history.add(new DailyCount(adjustedDate, dataCount));

                // more than one month data, truncate it
                int historyCount = this.history.size();
                // The check follows the add, so the list stops at exactly 30 entries.
                if (historyCount >= 30) {
                    break;
                }
            }

            // pad the list to at least seven days with zero counts
            int historyCount = this.history.size();
            int maxDays = 7;
            int remain = maxDays - historyCount;
            if (remain > 0) {
                for (int i = 0; i < remain; i++) {
                    // The list already covers 0 to historyCount-1 days ago, so padding continues
                    // at historyCount. In the example, three days get four zero days at D-3 to
                    // D-6, seven in all.
                    fromDate = formatDateDaysAgo(c, cur, i + historyCount);
                    Date adjustedDate = format.parse(fromDate);
                    this.history.add(new DailyCount(adjustedDate, 0));
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        // reverse list to be left->right as increase
        Collections.reverse(this.history);

        return true;
    }

    /**
     * Configures the chart for dragging without zoom, labels the x axis by day, loads the history,
     * and scrolls to the newest day with its marker shown.
     */
    protected void showChart() {
        mGuide.setVisibility(View.GONE);
        mChart.setVisibility(View.VISIBLE);

        // Runs after the guide is hidden, so the description switches to the tip and total count.
        updateDescription();

        mChart.setDescription("");
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        // With scaling off and dragging on, longer histories are browsed by scrolling a fixed
        // window.
        mChart.setScaleEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);
        mChart.setHighlightPerDragEnabled(false);

        // popup text view when touch
        ChartMarkerView mv = new ChartMarkerView(getContext(), R.layout.common_marker_view);
        // The marker needs the chart to keep its popup within the chart's width and height.
        mv.setChart(mChart);
        mChart.setMarkerView(mv);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(getResources().getColor(R.color.white_50_transparent));
        xAxis.setGranularity(1);
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // X values are history indices, and labels compare each day with the device's
                // current date, not with the newest history day; indices past the end get an empty
                // label.
                int index = (int) value;
                if (index < history.size()) {
                    Calendar today = Calendar.getInstance();
                    int todayYear = today.get(Calendar.YEAR);
                    int todayDay = today.get(Calendar.DAY_OF_YEAR);

                    Calendar current = Calendar.getInstance();
                    current.setTime(history.get(index).date);
                    int curYear = current.get(Calendar.YEAR);
                    int curDay = current.get(Calendar.DAY_OF_YEAR);

                    Calendar yesterday = Calendar.getInstance();
                    yesterday.add(Calendar.DAY_OF_YEAR, -1);

                    if (curYear == todayYear && curDay == todayDay) {
                        return getString(R.string.common_today);
                    } else if (curYear == yesterday.get(Calendar.YEAR)
                            && curDay == yesterday.get(Calendar.DAY_OF_YEAR)) {
                        return getString(R.string.common_yesterday);
                    } else {
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd");
                        return format.format(history.get(index).date);
                    }
                }

                return "";
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        // left yaxis
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setEnabled(false);

        // right yaxis
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        // The data must be set before getYMax is read below.
        setChartData();

        // Ends the axis 0.4 past the last index, leaving a margin right of the newest point; with
        // seven days the indices 0 to 6 span up to 6.4.
        xAxis.setAxisMaxValue(history.size() - 0.6f);
        float yMaxValue = mChart.getYMax() * 1.2f;
        // Leaves 20% headroom above the highest count, so a peak of 10 gives 12 and the marker has
        // room above the top point. The data set plots against the left axis by default, so this
        // maximum scales the line even though that axis is hidden.
        leftAxis.setAxisMaxValue(yMaxValue);

        // A 6.4-wide window shows about seven consecutive days at once.
        mChart.setVisibleXRangeMaximum(6.4f);
        mChart.moveViewToX(history.size() - 1);
        // Highlights the newest entry of data set 0 so its marker shows at once; false keeps the
        // selection listener from being called.
        mChart.highlightValue(new Highlight(history.size() - 1, 0), false);

        Legend legend = mChart.getLegend();
        legend.setEnabled(false);
    }

    private void setChartData() {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < history.size(); i++) {
            // x is the list index, matching the index-based axis labels.
            values.add(new Entry(i, history.get(i).count));
        }

        LineDataSet dataSet = new LineDataSet(values, "DataSet");
        dataSet.setColor(Color.WHITE);
        dataSet.setCircleColor(Color.WHITE);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircleHole(false);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(false);
        dataSet.setDrawHighlightIndicators(false);

        mChart.setData(new LineData(dataSet));
    }

    private static class DailyCount {
        public Date date;
        public int count;
        DailyCount(Date date, int count) {
            this.date = date;
            this.count = count;
        }
    }

    /**
     * Popup showing the touched point's count as a whole number, placed above the point and kept
     * inside the chart.
     */
    @SuppressLint("ViewConstructor")
    private static class ChartMarkerView extends MarkerView {
        private TextView contentText;
        /**
         * Weak, so the marker does not keep the chart reachable; when it is unset or cleared, the
         * right and bottom clamps are skipped.
         */
        private WeakReference<Chart> chartRef;

        public ChartMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
            contentText = (TextView) findViewById(R.id.content);
        }

        public void setChart(Chart chart) {
            this.chartRef = new WeakReference<>(chart);
        }

        public Chart getChart() {
            return this.chartRef == null ? null : chartRef.get();
        }

        // callbacks every time the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            float count = e.getY();
            contentText.setText(String.valueOf((int)count));
        }

        /**
         * Centers the marker on the point, then shifts it to stay inside the chart. With width 100
         * at xpos 30, -50 would cross the left edge, so dx becomes -30. In a 500-wide chart at
         * xpos 480, -50 would end at 530, so dx becomes -80 and the right edge sits at 500.
         */
        @Override
        public int getXOffset(float xpos) {
            final Chart chart = getChart();
            int w = getWidth();
            float dx = (float) -(getWidth() / 2);

            if (xpos + dx < 0) {
                dx = -xpos;
            } else if (chart != null && xpos + w + dx > chart.getWidth()) {
                dx = chart.getWidth() - xpos - w;
            }

            return (int) dx;
        }

        /**
         * Lifts the marker by its own height plus 5dp. If that would pass the top, dy = -ypos pins
         * its top to the chart's top, overlapping the point. Example: height 40, 5dp as 10px and
         * ypos 30 give -50, clamped to -30.
         */
        @Override
        public int getYOffset(float ypos) {
            // MarkerView的显示, 就把它绘制在数据点的上边
            final Chart chart = getChart();
            int h = getHeight();
            float dy = (float) -(getHeight()) - Utils.convertDpToPixel(5f);

            if (ypos + dy<0) {
                dy = -ypos;
            } else if (chart != null && ypos + h + dy > chart.getHeight()) {
                dy = chart.getHeight() - ypos - h;
            }
            return (int)dy;
        }
    }
}
