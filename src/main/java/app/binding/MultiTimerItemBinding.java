/*
 * Wraps one timer item layout whose root is a TimerItemView and exposes its switch and two text
 * views. inflate builds the item and hands it to bind. bind looks up the three children by ID and
 * throws if any is absent, so a returned binding always holds all of them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.toolbox.view.timer.TimerItemView;

/**
 * A view binding for the layout file {@code tool_multi_timer_item_view.xml}.
 */
public final class MultiTimerItemBinding implements ViewBinding {
	@NonNull
	private final TimerItemView rootView;

	@NonNull
	public final SlidingButton switchButton;

	@NonNull
	public final TextView timeText;

	@NonNull
	public final TextView weekdayText;

	/**
	 * Parameter names differ from the fields: switchBtn fills switchButton, timeSetted fills
	 * timeText and weekdaySetted fills weekdayText.
	 */
	private MultiTimerItemBinding(@NonNull TimerItemView rootView,
			@NonNull SlidingButton switchBtn, @NonNull TextView timeSetted,
			@NonNull TextView weekdaySetted) {
		this.rootView = rootView;
		this.switchButton = switchBtn;
		this.timeText = timeSetted;
		this.weekdayText = weekdaySetted;
	}

	@Override
	@NonNull
	public TimerItemView getRoot() {
		return rootView;
	}

	@NonNull
	public static MultiTimerItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static MultiTimerItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Passing parent while attachToRoot stays false gives the root fitting layout parameters
		// and leaves attaching to addView. That call needs a non-null parent when attachToParent
		// is true.
		View root = inflater.inflate(R.layout.tool_multi_timer_item_view, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static MultiTimerItemBinding bind(@NonNull View rootView) {
		int id;
		// id is updated before each lookup, so after a break it names the first child not found.
		// If time_setted is missing, weekday_setted is never looked up.
		missingId: {
			id = R.id.switch_btn;
			SlidingButton switchBtn = ViewBindings.findChildViewById(rootView, id);
			if (switchBtn == null) {
				break missingId;
			}

			id = R.id.time_setted;
			TextView timeSetted = ViewBindings.findChildViewById(rootView, id);
			if (timeSetted == null) {
				break missingId;
			}

			id = R.id.weekday_setted;
			TextView weekdaySetted = ViewBindings.findChildViewById(rootView, id);
			if (weekdaySetted == null) {
				break missingId;
			}

			return new MultiTimerItemBinding((TimerItemView) rootView, switchBtn, timeSetted,
					weekdaySetted);
		}
		// Reached only through a break; the resource name makes the exception say which child is
		// missing.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
