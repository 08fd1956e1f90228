/*
 * Binds views from the activity's layout. Two views are stored in the activity's operationView and
 * titleBar fields. Four clickable views all forward their clicks to onOperationMenuClicked, which
 * tells them apart by view id.
 */
package com.xiaomi.router.file;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ImageViewAndDownloadActivity$$ViewInjector<T extends ImageViewAndDownloadActivity>
    implements ButterKnife.Injector<T>
{

    @Override
    public void inject(ButterKnife.Finder finder, final T activity, Object source)
    {
        // findRequiredView fails when the id is absent from source and names the quoted field in
        // its error, so the layout must contain all six ids.
        activity.operationView = (View)finder.findRequiredView(source, 2131362898, "field 'mOperationView'");
        activity.titleBar = (View)finder.findRequiredView(source, 2131361903, "field 'mTitleBar'");
        ((View)finder.findRequiredView(source, 2131362357, "method 'onOperationMenuClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            // Each doClick runs through a debouncing listener, so a rapid repeated tap does not
            // fire the handler twice in a row.
            @Override
            public void doClick(View view)
            {
                activity.onOperationMenuClicked(view);
            }
        });
        ((View)finder.findRequiredView(source, 2131362907, "method 'onOperationMenuClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view)
            {
                activity.onOperationMenuClicked(view);
            }
        });
        ((View)finder.findRequiredView(source, 2131362901, "method 'onOperationMenuClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view)
            {
                activity.onOperationMenuClicked(view);
            }
        });
        ((View)finder.findRequiredView(source, 2131362905, "method 'onOperationMenuClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view)
            {
                activity.onOperationMenuClicked(view);
            }
        });
    }

    /**
     * Nulls only the two stored fields; the click listeners stay attached to their views.
     */
    @Override
    public void reset(T activity)
    {
        activity.operationView = null;
        activity.titleBar = null;
    }

}
