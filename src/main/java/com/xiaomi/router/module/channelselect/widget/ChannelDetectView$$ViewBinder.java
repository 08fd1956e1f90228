/*
 * Connects ChannelDetectView's view fields to its child views and clears them again. bind looks up
 * each required child in source by its R.id, casts it to the field's type and stores it on the
 * target, then returns an unbinder that holds the target. A later unbind sets the same thirteen
 * fields to null and drops the target, so calling it twice fails.
 */
package com.xiaomi.router.module.channelselect.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ChannelDetectView$$ViewBinder<T extends ChannelDetectView> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, T target, Object source) {
		// The unbinder is made before any lookup, but it is returned only after all thirteen
		// fields are filled.
		ViewUnbinder<T> unbinder = createUnbinder(target);
		// findRequiredView fails for a missing id, and the quoted field name goes into that error;
		// castView uses the same text if the view has the wrong type.
		target.mCircleBottom1 = finder.castView(finder.findRequiredView(source, R.id.circle_bottom1, "field 'mCircleBottom1'"), R.id.circle_bottom1, "field 'mCircleBottom1'");
		target.mCircleBottom2 = finder.castView(finder.findRequiredView(source, R.id.circle_bottom2, "field 'mCircleBottom2'"), R.id.circle_bottom2, "field 'mCircleBottom2'");
		target.mCircleBottom3 = finder.castView(finder.findRequiredView(source, R.id.circle_bottom3, "field 'mCircleBottom3'"), R.id.circle_bottom3, "field 'mCircleBottom3'");
		target.mCircleFlingLight = finder.castView(finder.findRequiredView(source, R.id.circle_fling_light, "field 'mCircleFlingLight'"), R.id.circle_fling_light, "field 'mCircleFlingLight'");
		target.mLeftRightFrameLayout = finder.castView(finder.findRequiredView(source, R.id.left_right_framelayout, "field 'mLeftRightFrameLayout'"), R.id.left_right_framelayout, "field 'mLeftRightFrameLayout'");
		target.mCircleFrameLayout = finder.castView(finder.findRequiredView(source, R.id.circle_framelayout, "field 'mCircleFrameLayout'"), R.id.circle_framelayout, "field 'mCircleFrameLayout'");
		target.mStarContainer = finder.castView(finder.findRequiredView(source, R.id.star_container, "field 'mStarContainer'"), R.id.star_container, "field 'mStarContainer'");
		target.mGuangdian = finder.castView(finder.findRequiredView(source, R.id.guangdian, "field 'mGuangdian'"), R.id.guangdian, "field 'mGuangdian'");
		target.mTipsText = finder.castView(finder.findRequiredView(source, R.id.tips_text, "field 'mTipsText'"), R.id.tips_text, "field 'mTipsText'");
		target.mRightMark = finder.castView(finder.findRequiredView(source, R.id.right_mark, "field 'mRightMark'"), R.id.right_mark, "field 'mRightMark'");
		target.mResultTips = finder.castView(finder.findRequiredView(source, R.id.result_tips, "field 'mResultTips'"), R.id.result_tips, "field 'mResultTips'");
		target.mNoiseResource = finder.castView(finder.findRequiredView(source, R.id.noise_resource, "field 'mNoiseResource'"), R.id.noise_resource, "field 'mNoiseResource'");
		target.mScrollDigitsView = finder.castView(finder.findRequiredView(source, R.id.digit_animation_view, "field 'mScrollDigitsView'"), R.id.digit_animation_view, "field 'mScrollDigitsView'");
		return unbinder;
	}

	/**
	 * Subclasses can override this to return an unbinder whose clearFields also clears their own
	 * fields.
	 */
	protected ViewUnbinder<T> createUnbinder(T target) {
		return new ViewUnbinder<T>(target);
	}

	protected static class ViewUnbinder<T extends ChannelDetectView> implements Unbinder {
		private T target;

		protected ViewUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// The field is read into a local so that the null check and clearFields see the same
			// reference.
			T target = this.target;
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			clearFields(target);
			// Once the target is cleared, a second unbind reaches the null check and throws
			// IllegalStateException.
			this.target = null;
		}

		protected void clearFields(T target) {
			target.mCircleBottom1 = null;
			target.mCircleBottom2 = null;
			target.mCircleBottom3 = null;
			target.mCircleFlingLight = null;
			target.mLeftRightFrameLayout = null;
			target.mCircleFrameLayout = null;
			target.mStarContainer = null;
			target.mGuangdian = null;
			target.mTipsText = null;
			target.mRightMark = null;
			target.mResultTips = null;
			target.mNoiseResource = null;
			target.mScrollDigitsView = null;
		}
	}
}
