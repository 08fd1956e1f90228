/*
 * Connects a daily-event row holder to the six views of its inflated layout and later detaches
 * them. bind fills the message, time, jump text and jump icon fields through a lookup by id, then
 * the two timeline line views straight from the source. It returns a binding that holds the
 * holder. Calling unbind on that binding nulls all six fields once; a second call throws
 * IllegalStateException.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ClientDetailEventsAdapter$GroupedDailyViewHolder$$ViewBinder<T extends ClientDetailEventsAdapter.GroupedDailyViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    GroupedDailyBinding<T> unbinder = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.device_message, "field 'message'");
    target.message = finder.findRequiredView(view, R.id.device_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.message_time, "field 'messageTime'");
    target.messageTime = finder.findRequiredView(view, R.id.message_time, "field 'messageTime'");
    view = finder.findRequiredView(source, R.id.jump_text, "field 'jumpText'");
    target.jumpText = finder.findRequiredView(view, R.id.jump_text, "field 'jumpText'");
    view = finder.findRequiredView(source, R.id.jump_icon, "field 'jumpIcon'");
    target.jumpIcon = finder.findRequiredView(view, R.id.jump_icon, "field 'jumpIcon'");
    // The two timeline segments are plain views with a single lookup; findRequiredView throws when
    // the layout lacks the id rather than leaving the field null.
    target.lineAboveCircle = finder.findRequiredView(source, R.id.line_above_circle, "field 'lineAboveCircle'");
    target.lineBelowCircle = finder.findRequiredView(source, R.id.line_below_circle, "field 'lineBelowCircle'");
    return unbinder;
  }

  protected GroupedDailyBinding<T> createBinding(T target) {
    return new GroupedDailyBinding<>(target);
  }

  protected static class GroupedDailyBinding<T extends ClientDetailEventsAdapter.GroupedDailyViewHolder> implements Unbinder {
    private T target;

    protected GroupedDailyBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    /**
     * Must list every field that bind sets, so a field added there is also cleared here.
     */
    protected void clearFields(T target) {
      target.message = null;
      target.messageTime = null;
      target.jumpText = null;
      target.jumpIcon = null;
      target.lineAboveCircle = null;
      target.lineBelowCircle = null;
    }
  }
}
