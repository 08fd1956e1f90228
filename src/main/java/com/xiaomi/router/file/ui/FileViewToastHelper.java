/*
 * Shows an inline success or failure banner for a file operation inside a given container. Each
 * public method picks an icon and a message, and showToast inflates the result layout, fills it
 * in, wraps it in a ToastBar and shows it. When the container is null both calls do nothing.
 */
package com.xiaomi.router.file.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.R;

public class FileViewToastHelper {
    public static void showSuccessToast(Context context, ViewGroup container) {
        showToast(context, container,
                R.drawable.log_tip_then_switch, context.getString(R.string.file_operation_success));
    }

    public static void showErrorToast(Context context, ViewGroup container) {
        showToast(context, container,
                R.drawable.log_tip_fail_switch, context.getString(R.string.file_operation_fail));
    }

    private static void showToast(Context context, ViewGroup container,
                                  int iconRes, String resultString) {
        if (container != null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.file_operation_result_layout, null, false);
            ImageView icon = (ImageView) contentView.findViewById(R.id.operation_result_icon);
            TextView text = (TextView) contentView.findViewById(R.id.operation_result_text);
            View close = contentView.findViewById(R.id.operation_result_close);

            icon.setImageResource(iconRes);
            text.setText(resultString);

            // The bar is final so the close button's listener can hide this same instance.
            final ToastBar bar = new ToastBar$Builder()
                    .setContainer(container)
                    .setView(contentView)
                    .build();

            // Lets the user dismiss the bar early with the close button.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bar.hide();
                }
            });

            bar.show();
        }
    }
}
