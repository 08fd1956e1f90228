/*
 * Shows a promotion screen with a header area and a list of promoted items for one promotion type.
 * The header's title, image, text and optional tip come from intent extras. onCreate fills the
 * header, adds a list header unless the type is one of two push types, and then asks
 * PromoteManager for items. As results arrive it switches among the loading, empty and list views.
 * The start helper builds the intent with the same extra keys that onCreate reads, and each list
 * row receives this activity and calls getPath on it.
 */
package com.xiaomi.router.module.promote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.main.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class PromoteActivity extends BaseActivity {
    @BindView(R.id.promote_top_container)
    protected LinearLayout mTopContainer;

    @BindView(R.id.module_a_3_return_transparent_title)
    TextView mTitle;

    @BindView(R.id.promote_image)
    ImageView mImage;

    @BindView(R.id.promote_text)
    TextView mText;

    @BindView(R.id.promote_tip)
    TextView mTip;

    @BindView(R.id.common_white_loading_view)
    LinearLayout mLoadingView;

    @BindView(R.id.promote_empty_view)
    TextView mEmptyView;

    @BindView(R.id.promote_list_view)
    ListView mListView;

    /**
     * Promotion type from the intent; it decides whether a list header is added, which type is
     * requested from PromoteManager, and the analytics feature value.
     */
    private String mType;
    /**
     * Optional list header text; a null or empty value falls back to promote_list_header_text.
     */
    private String mHeader;

    /**
     * Puts no color or path extra, so intents built here get the default top-bar color and a null
     * getPath.
     */
    public static void start(Context context, String type, String title, String text,
                             String tip, String header, int imageResId) {
        Intent intent = new Intent(context, PromoteActivity.class);
        intent.putExtra(PromoteConstants.KEY_TITLE, title);
        intent.putExtra(PromoteConstants.KEY_TEXT, text);
        intent.putExtra(PromoteConstants.KEY_TIP, tip);
        intent.putExtra(PromoteConstants.KEY_IMAGE_ID, imageResId);
        intent.putExtra(PromoteConstants.KEY_TYPE, type);
        intent.putExtra(PromoteConstants.KEY_HEADER, header);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promote_activity);
        ButterKnife.bind(this);

        // A missing color extra yields color_7, which gets a drawable background instead of a flat
        // color.
        int colorId = getIntent().getIntExtra(PromoteConstants.KEY_COLOR_ID,
                R.color.app_style_background_color_7);
        setTopBarColor(getResources().getColor(colorId));
        if (colorId == R.color.app_style_background_color_7) {
            mTopContainer.setBackgroundResource(R.drawable.common_top_black_bg);
        } else {
            mTopContainer.setBackgroundColor(getResources().getColor(colorId));
        }

        String title = getIntent().getStringExtra(PromoteConstants.KEY_TITLE);
        int imageId = getIntent().getIntExtra(PromoteConstants.KEY_IMAGE_ID,
                R.drawable.miwifi_popup_icons_ok);
        String text = getIntent().getStringExtra(PromoteConstants.KEY_TEXT);
        String tip = getIntent().getStringExtra(PromoteConstants.KEY_TIP);
        mHeader = getIntent().getStringExtra(PromoteConstants.KEY_HEADER);
        mTitle.setText(title);

        mImage.setImageResource(imageId);
        mText.setText(text);

        // A null or empty tip hides the view instead of leaving blank space.
        if (!TextUtils.isEmpty(tip)) {
            mTip.setText(tip);
        } else {
            mTip.setVisibility(View.GONE);
        }

        mType = getIntent().getStringExtra(PromoteConstants.KEY_TYPE);
        // Must run before loadPromotes: a cached result reaches onSuccess and setAdapter before
        // loadPromotes returns, and older Android versions reject addHeaderView after setAdapter.
        addListHeader();
        loadPromotes(mType);

        HashMap<String, String> event = new HashMap<String, String>();
        // mType is null when the extra is absent, and HashMap accepts a null value.
        event.put("feature", mType);
        AnalyticsUtils.trackEventWithMap(this, "router_promote_page", event);
    }

    @OnClick(R.id.module_a_3_return_transparent_btn)
    void onReturn() {
        finish();
    }

    /**
     * Read by PromoteItem for the openFolder action; null when the extra is missing, and
     * openFolder then substitutes a default path.
     */
    public String getPath() {
        return getIntent().getStringExtra(PromoteConstants.KEY_PATH);
    }

    /**
     * Makes exactly the passed view visible and hides the other two; passing any other view hides
     * all three.
     */
    private void showView(View target) {
        mLoadingView.setVisibility(target == mLoadingView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(target == mEmptyView ? View.VISIBLE : View.GONE);
        mListView.setVisibility(target == mListView ? View.VISIBLE : View.GONE);
    }

    private void loadPromotes(String type) {
        showView(mLoadingView);
        PromoteManager.getInstance().loadPromotes(this, type,
                new PromoteManager.PromoteCallback() {
                    @Override
                    public void onSuccess(List<CoreResponseData.PromoteData> data) {
                        // A null or empty list counts as no promotions and shows the empty view,
                        // the same as an error.
                        if (data != null && !data.isEmpty()) {
                            showView(mListView);
                            PromoteAdapter adapter = new PromoteAdapter(PromoteActivity.this, data);
                            mListView.setAdapter(adapter);
                        } else {
                            showView(mEmptyView);
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        // An error only shows the empty view; no message or retry is offered.
                        showView(mEmptyView);
                    }
                });
    }

    private void addListHeader() {
        // Calling equals on the constant keeps this check null-safe; these two push types get no
        // list header.
        if (PromoteConstants.WIFI_PASSWORD_SHARED_PUSH.equals(mType) ||
                PromoteConstants.SAFE_MODE_PUSH.equals(mType)) {
            return;
        }
        View header = LayoutInflater.from(this).inflate(R.layout.common_list_header, null);
        TextView tx = (TextView) header.findViewById(R.id.header_text);
        tx.setText(!TextUtils.isEmpty(mHeader) ? mHeader : getString(R.string.promote_list_header_text));
        mListView.addHeaderView(header);
    }
}
