/*
 * Binds a ChannelDetectView's child views to its fields and releases them again. inject looks up
 * each view through the finder by resource id, throws if one is missing, and casts it to the
 * field's declared type. reset sets the same fourteen fields back to null. Both methods cover
 * exactly the same fields, so a field added to one must also be added to the other.
 */
package com.xiaomi.router.channelselect.widget;

public class ChannelDetectView$$ViewInjector {

    /**
     * The finder searches obj for each id in turn. Fields are assigned one at a time, so when a
     * lookup fails, the fields before it are already set and the ones after it keep their old
     * values. A view of the wrong class makes the cast throw ClassCastException rather than the
     * IllegalStateException used for a missing view.
     */
    public static void inject(butterknife.ButterKnife.Finder finder, ChannelDetectView channeldetectview, Object obj) {
        // The single local view is reused for every lookup. Each null check sits between its
        // lookup and its assignment, so a missing view is reported with its own id and field name.
        android.view.View view = finder.findById(obj, 2131165338);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131165338' for field 'mCircleBottom1' was not found. If this view is optional add '@Optional' annotation.");
        channeldetectview.mCircleBottom1 = (android.widget.ImageView) view;
        view = finder.findById(obj, 2131165337);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131165337' for field 'mCircleBottom2' was not found. If this view is optional add '@Optional' annotation.");
        channeldetectview.mCircleBottom2 = (android.widget.ImageView) view;
        view = finder.findById(obj, 2131165336);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131165336' for field 'mCircleBottom3' was not found. If this view is optional add '@Optional' annotation.");
        channeldetectview.mCircleBottom3 = (android.widget.ImageView) view;
        view = finder.findById(obj, 2131165341);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131165341' for field 'mCircleFlingLight' was not found. If this view is optional add '@Optional' annotation.");
        channeldetectview.mCircleFlingLight = (android.widget.ImageView) view;
        view = finder.findById(obj, 2131165340);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131165340' for field 'mLeftRightFrameLayout' was not found. If this view is optional add '@Optional' annotation.");
        // LeftRightFrameLayout, CircleFrameLayout and ScrollDigitsView are not imported, so they
        // resolve to classes in this package, and the layout must place those exact classes at
        // these ids.
        channeldetectview.mLeftRightFrameLayout = (LeftRightFrameLayout) view;
        view = finder.findById(obj, 2131165335);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131165335' for field 'mCircleFrameLayout' was not found. If this view is optional add '@Optional' annotation.");
        channeldetectview.mCircleFrameLayout = (CircleFrameLayout) view;
        view = finder.findById(obj, 2131165346);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131165346' for field 'mStarContainer' was not found. If this view is optional add '@Optional' annotation.");
        channeldetectview.mStarContainer = (android.widget.FrameLayout) view;
        view = finder.findById(obj, 2131165347);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131165347' for field 'mGuangdian' was not found. If this view is optional add '@Optional' annotation.");
        channeldetectview.mGuangdian = (android.widget.ImageView) view;
        view = finder.findById(obj, 2131165343);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131165343' for field 'mTipsText' was not found. If this view is optional add '@Optional' annotation.");
        channeldetectview.mTipsText = (android.widget.TextView) view;
        view = finder.findById(obj, 2131165348);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131165348' for field 'mRightMark' was not found. If this view is optional add '@Optional' annotation.");
        channeldetectview.mRightMark = (android.widget.ImageView) view;
        view = finder.findById(obj, 2131165349);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131165349' for field 'mResultTips' was not found. If this view is optional add '@Optional' annotation.");
        channeldetectview.mResultTips = (android.widget.TextView) view;
        view = finder.findById(obj, 2131165344);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131165344' for field 'mNoiseResource' was not found. If this view is optional add '@Optional' annotation.");
        channeldetectview.mNoiseResource = (android.widget.TextView) view;
        view = finder.findById(obj, 2131165345);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131165345' for field 'mChannelDetectScoreResult' was not found. If this view is optional add '@Optional' annotation.");
        channeldetectview.mChannelDetectScoreResult = (android.widget.TextView) view;
        view = finder.findById(obj, 2131165339);
        if (view == null)
            throw new IllegalStateException("Required view with id '2131165339' for field 'mScrollDigitsView' was not found. If this view is optional add '@Optional' annotation.");
        // This is the last binding; once it succeeds, every field the view's animation methods use
        // is non-null.
        channeldetectview.mScrollDigitsView = (ScrollDigitsView) view;
    }

    /**
     * Clears every reference that inject set, so the view no longer holds its children. Any later
     * ChannelDetectView method that touches these fields will throw NullPointerException until
     * inject runs again.
     */
    public static void reset(ChannelDetectView channeldetectview) {
        channeldetectview.mCircleBottom1 = null;
        channeldetectview.mCircleBottom2 = null;
        channeldetectview.mCircleBottom3 = null;
        channeldetectview.mCircleFlingLight = null;
        channeldetectview.mLeftRightFrameLayout = null;
        channeldetectview.mCircleFrameLayout = null;
        channeldetectview.mStarContainer = null;
        channeldetectview.mGuangdian = null;
        channeldetectview.mTipsText = null;
        channeldetectview.mRightMark = null;
        channeldetectview.mResultTips = null;
        channeldetectview.mNoiseResource = null;
        channeldetectview.mChannelDetectScoreResult = null;
        channeldetectview.mScrollDigitsView = null;
    }
}
