/*
 * Binds three display fields and two button clicks of ProcessInvitationActivity from a view
 * source, using ButterKnife's Finder, and reset clears those fields again. inject must run after
 * the layout that holds these ids is in place. Each lookup that returns null throws
 * IllegalStateException naming the id and the field or method, so the first missing view stops the
 * bindings that follow. The click listeners capture the activity and forward to onAccept and
 * onRefuse. reset nulls only the three fields, and the listeners stay set on the buttons.
 */
package com.xiaomi.router.invitation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class ProcessInvitationActivity$$ViewInjector {
  public static void inject(Finder finder, final ProcessInvitationActivity activity, Object source)
  {
    View titleView = finder.findById(source, com.xiaomi.router.R.id.invitation_logo_title);
    if (titleView == null)
      throw new IllegalStateException("Required view with id 'invitation_logo_title' for field 'mTitle' was not found. If this view is optional add '@Optional' annotation.");
    // The cast throws ClassCastException if the view found under this id is not a TextView, so the
    // layout must use a matching widget type.
    activity.mTitle = ((TextView)titleView);
    View imageView = finder.findById(source, com.xiaomi.router.R.id.invitation_router_image);
    if (imageView == null)
      throw new IllegalStateException("Required view with id 'invitation_router_image' for field 'mImage' was not found. If this view is optional add '@Optional' annotation.");
    activity.mImage = ((ImageView)imageView);
    View nameView = finder.findById(source, com.xiaomi.router.R.id.invitation_router_name);
    if (nameView == null)
      throw new IllegalStateException("Required view with id 'invitation_router_name' for field 'mName' was not found. If this view is optional add '@Optional' annotation.");
    activity.mName = ((TextView)nameView);
    View acceptView = finder.findById(source, com.xiaomi.router.R.id.invitation_btn_accept);
    if (acceptView == null)
      throw new IllegalStateException("Required view with id 'invitation_btn_accept' for method 'onAccept' was not found. If this view is optional add '@Optional' annotation.");
    // The activity parameter is final so this anonymous listener can call back into it. Every tap
    // on the accept button runs onAccept, which starts the accept request.
    acceptView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        activity.onAccept();
      }
    });
    View refuseView = finder.findById(source, com.xiaomi.router.R.id.invitation_btn_refuse);
    if (refuseView == null)
      throw new IllegalStateException("Required view with id 'invitation_btn_refuse' for method 'onRefuse' was not found. If this view is optional add '@Optional' annotation.");
    refuseView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        activity.onRefuse();
      }
    });
  }

  /**
   * Call this after the views are no longer used so the activity stops pointing at them. It must
   * stay in step with inject: a field added there needs a matching null here.
   */
  public static void reset(ProcessInvitationActivity activity)
  {
    activity.mTitle = null;
    activity.mImage = null;
    activity.mName = null;
  }
}
