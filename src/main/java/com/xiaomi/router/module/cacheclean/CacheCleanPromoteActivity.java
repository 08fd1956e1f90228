/*
 * Reuses PromoteActivity but swaps its top container for a finish view that shows how much cache
 * was cleaned. After the parent's onCreate, the new view takes the old one's place in the same
 * parent. Its size, unit, title and close views are then looked up. The byte count from the intent
 * is formatted into a number and a unit.
 */
package com.xiaomi.router.module.cacheclean;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.ByteUnitFormatter;
import com.xiaomi.router.module.promote.PromoteActivity;

/**
 * Activity to show the finish view for cache cleaning.
 */
public class CacheCleanPromoteActivity extends PromoteActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs mTopContainer to be attached to a parent after super.onCreate. Re-adding at the
        // saved index keeps the order of its siblings.
        ViewGroup parent = (ViewGroup) mTopContainer.getParent();
        int index = parent.indexOfChild(mTopContainer);
        parent.removeView(mTopContainer);
        // Inflating with the parent but without attaching gives the view that parent's layout
        // params before addView.
        mTopContainer = (LinearLayout) getLayoutInflater().inflate(R.layout.cache_clean_finish_view, parent, false);
        sizeText = (TextView) mTopContainer.findViewById(R.id.clean_size);
        unitText = (TextView) mTopContainer.findViewById(R.id.clean_unit);
        closeButton = mTopContainer.findViewById(R.id.module_a_3_return_transparent_btn);
        titleText = (TextView) mTopContainer.findViewById(R.id.module_a_3_return_transparent_title);
        parent.addView(mTopContainer, index);

        // The byte count arrives as a string. A missing or non-numeric extra makes Long.valueOf
        // throw NumberFormatException.
        long sizeInBytes = Long.valueOf(getIntent().getStringExtra("key_text"));
        ByteUnitFormatter.FormatDetail sizeInfo = new ByteUnitFormatter.FormatDetail();
        ByteUnitFormatter.formatBytes(sizeInBytes, sizeInfo);
        // "%.0f" rounds to a whole number, so 1.6 is shown as 2 beside its unit.
        sizeText.setText(String.format("%.0f", sizeInfo.value));
        unitText.setText(sizeInfo.unit);

        String title = getIntent().getStringExtra("key_title");
        titleText.setText(title);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    TextView sizeText;
    TextView unitText;
    View closeButton;
    TextView titleText;
}
