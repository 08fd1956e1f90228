/*
 * Holds the data for one menu row and binds it onto a view. bindView inflates a default layout
 * when given no view. Each child view is looked up and checked for null before use, so layouts
 * that lack some parts still bind. The icon fields use -1 to mean no icon.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class MenuItem
{
  /**
   * Decides whether the check mark takes space at all. Combined with checked, it picks one of
   * three visibilities in bindView.
   */
  public boolean checkable = true;
  public boolean checked = false;
  public View.OnClickListener clickListener;
  public int flag = -1;
  public int iconResId = -1;
  public int actionIconResId = -1;
  public String title = null;
  public String subtitle = null;
  public List<MenuItem> subItems;
  public View view;

  public boolean hasSubItems()
  {
    // Returns false for both a null list and an empty list.
    return (this.subItems != null) && (!this.subItems.isEmpty());
  }

  public void bindView(Context context, View view)
  {
    // Keeps the last bound view, whether passed in or inflated. It replaces any earlier one.
    this.view = view;
    if (this.view == null)
    {
      this.view = LayoutInflater.from(context).inflate(2130903231, null, false);
    }
    if (this.view != null)
    {
      ImageView checkView = (ImageView)this.view.findViewById(2131362493);
      if (checkView != null)
      {
        // Checked and checkable gives VISIBLE. Checkable but unchecked gives INVISIBLE, which
        // keeps the space so rows line up. Not checkable gives GONE whatever checked holds.
        checkView.setVisibility(this.checked && this.checkable ? View.VISIBLE : this.checkable ? View.INVISIBLE : View.GONE);
      }
    }
    if (this.view != null)
    {
      ImageView iconView = (ImageView)this.view.findViewById(2131362494);
      if (iconView != null)
      {
        if (this.iconResId == -1)
        {
          iconView.setVisibility(View.GONE);
        }
        else
        {
          iconView.setImageResource(this.iconResId);
          iconView.setVisibility(View.VISIBLE);
        }
      }
    }
    // A null title leaves the view's existing text alone. The subtitle below is set even when it
    // is null.
    if ((this.title != null) && (this.view != null))
    {
      TextView titleView = (TextView)this.view.findViewById(2131362495);
      if (titleView != null)
      {
        titleView.setText(this.title);
      }
    }
    if (this.view != null)
    {
      ImageView actionIconView = (ImageView)this.view.findViewById(2131362030);
      if (actionIconView != null)
      {
        if (this.actionIconResId != -1)
        {
          actionIconView.setVisibility(View.VISIBLE);
          actionIconView.setVisibility(View.VISIBLE);
          actionIconView.setImageResource(this.actionIconResId);
          // The click listener goes only on the action icon and only when that icon has a
          // resource. The row itself gets no listener here.
          actionIconView.setOnClickListener(this.clickListener);
        }
        else
        {
          actionIconView.setVisibility(View.GONE);
        }
      }
    }
    if (this.view != null)
    {
      TextView subtitleView = (TextView)this.view.findViewById(2131362496);
      if (subtitleView != null)
      {
        subtitleView.setText(this.subtitle);
        if (hasSubItems())
        {
          // The trailing drawable is added only when there are sub-items. Nothing here removes it
          // when there are none.
          subtitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(2130837694), null);
        }
      }
    }
  }
}
