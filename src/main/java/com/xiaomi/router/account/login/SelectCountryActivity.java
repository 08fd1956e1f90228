/*
 * Lists every Country, putting a checkmark on the selected one and a suffix on the recommended
 * one. Outside the main screen, tapping a row returns that country as the activity result. Inside
 * the main screen, choosing the current locale just saves it and closes. Choosing any other
 * country moves the checkmark and asks for confirmation. Confirming logs out, releases the running
 * services and cached router data, saves the new locale and goes to login; declining or dismissing
 * moves the checkmark back to the original country.
 */
package com.xiaomi.router.account.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.SettingBackupManager;
import com.xiaomi.router.account.login.LoginConstants.Country;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.push.PushManager;

public class SelectCountryActivity extends BaseActivity {
    //when set, a changed country is applied right here instead of being returned as a result
    public final static String IN_MAIN_KEY = "key_in_main";
    /**
     * A country code suggested by the caller; it is preselected only when it differs from the
     * current locale, and its row gets a suffix whenever its code matches, ignoring case.
     */
    public final static String RECOMMEND_KEY = "key_recommend";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.login_select_country_list)
    ListView mListView;

    private CountryAdapter countryAdapter;

    /**
     * The country in effect on entry; selectedCountry is reset to it whenever the change dialog is
     * declined.
     */
    private Country originalCountry;
    /**
     * The country whose row shows the checkmark; each row's enum value is compared with it by
     * identity.
     */
    private Country selectedCountry;
    private String recommendCountryCode;

    /**
     * Read from IN_MAIN_KEY; it decides between returning a result and applying the change here.
     */
    private boolean inMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_select_country_activity);
        ButterKnife.bind(this);

        // The caller's country takes priority; without it, the country of the saved locale is
        // used.
        originalCountry = (Country) getIntent().getSerializableExtra("key_country");
        if (originalCountry == null) {
            originalCountry = Country.fromCode(LoginConstants.getSavedLocale());
        }
        recommendCountryCode = getIntent().getStringExtra(RECOMMEND_KEY);
        // A recommendation equal to the current locale is ignored, and a null from fromCode also
        // leaves selectedCountry to fall back to originalCountry.
        if (!TextUtils.isEmpty(recommendCountryCode)) {
            if (!RouterConstants.isCurrentLocale(recommendCountryCode)) {
                // recommend country should not same as current
                selectedCountry = Country.fromCode(recommendCountryCode);
            }
        }
        if (selectedCountry == null) {
            selectedCountry = originalCountry;
        }

        inMain = getIntent().getBooleanExtra(IN_MAIN_KEY, false);

        mTitleBar.setTitle(getString(R.string.country_select)).showReturnButton();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes Country.values() directly, as the adapter's getItem does,
                // so rows follow enum order.
                final Country country = Country.values()[i];
                // Outside the main screen, the tapped country is returned as result_country even
                // if it equals the original.
                if (!inMain) {
                    Intent result = new Intent();
                    result.putExtra("result_country", country);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    // Picking the current locale needs no teardown: the locale is only saved and
                    // the screen closes.
                    if (RouterConstants.isCurrentLocale(country.getCode())) {
                        LoginConstants.saveLocale(country.getCode());
                        finish();
                        return;
                    }

                    selectedCountry = country;
                    // The checkmark moves before the dialog opens so the pending choice is
                    // visible; cancelling moves it back.
                    countryAdapter.notifyDataSetChanged();
                    showChangeCountryDialog(country);
                }
            }
        });
        countryAdapter = new CountryAdapter();
        mListView.setAdapter(countryAdapter);

        final Country country = selectedCountry;
        // An identity check on enum values: a recommended country that differs from the original
        // opens the confirmation right away, in either mode.
        if (country != originalCountry) {
            showChangeCountryDialog(country);
        }
    }

    private void showChangeCountryDialog(final Country country) {
        String countryDesc = getString(country.getNameResId());

        new MLAlertDialog.MLAlertBuilder(this).setTitle(getString(R.string.country_change_title, countryDesc))
                .setMessage(getString(R.string.country_change_tip, countryDesc))
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming first tears down the current router session, transfers,
                        // services, push registration and cached data, then saves the new locale
                        // before navigating, so the locale is already stored when login starts.
                        RouterManager.getInstance(SelectCountryActivity.this).postLogout();
                        TransferManager.getInstance().cancelCurrentRouterTasks();
                        XMRouterApplication.appReady = false;
                        XMRouterApplication.releaseServices();
                        PushManager.unregister(getApplicationContext());
                        SettingBackupManager.getInstance().clear();
                        RouterBridge.getInstance().clearAll();
                        LoginConstants.saveLocale(country.getCode());

                        DisplayUtil.navigateToLogin(SelectCountryActivity.this);
                    }
                }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedCountry = originalCountry;
                countryAdapter.notifyDataSetChanged();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                selectedCountry = originalCountry;
                countryAdapter.notifyDataSetChanged();
            }
        }).show();
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    static class ViewHolder {
        @BindView(R.id.login_select_country_item_name)
        TextView name;
        @BindView(R.id.login_select_country_item_checker)
        ImageView checker;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class CountryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Country.COUNT must not exceed Country.values().length, or getItem and the click
            // handler index out of bounds.
            return Country.COUNT;
        }

        @Override
        public Object getItem(int position) {
            return Country.values()[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows get a bound ViewHolder stored as the view tag, and recycled rows reuse that
            // holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.login_select_country_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Country country = (Country) getItem(position);
            boolean checked = selectedCountry == country;
            holder.checker.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);

            StringBuilder sb = new StringBuilder(getString(country.getNameResId()));
            // The recommended row's text becomes the country name, a space, then the recommend
            // string in parentheses.
            if (!TextUtils.isEmpty(recommendCountryCode) && recommendCountryCode.equalsIgnoreCase(country.getCode())) {
                sb.append(" (");
                sb.append(getString(R.string.country_recommend));
                sb.append(")");
            }
            holder.name.setText(sb);
            holder.name.setTextColor(getResources().getColor(checked ? R.color.common_textcolor_5 : R.color.common_textcolor_1));
            return convertView;
        }
    }

}
