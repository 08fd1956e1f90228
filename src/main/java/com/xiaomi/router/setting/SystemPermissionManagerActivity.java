/*
 * Shows which runtime permissions the app holds and sends the user to the system settings page to
 * change them. onCreate binds the layout and sets up a list backed by PermissionAdapter. Each
 * onResume reloads the entries from a bundled JSON resource and checks each one against the
 * granted permissions, so states refresh after returning from settings. Tapping any row opens the
 * app's details page in system settings, and the directions link opens a help page in a web
 * screen. Each entry's title and subtitle are resource names resolved to strings at render time.
 */
package com.xiaomi.router.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.router.R;
import com.xiaomi.router.common.view.recycler.BaseRecyclerAdapter;
import com.xiaomi.router.common.view.recycler.ListRecyclerAdapter;
import com.xiaomi.router.common.widget.activity.CommonWebActivity;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.main.MainActivity;
import com.yanzhenjie.permission.AndPermission;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class SystemPermissionManagerActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    PermissionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When recreated from saved state, relaunch the main screen
        if (savedInstanceState != null) {
            // Together these flags start the main screen in a task that is cleared first; this
            // activity still goes on to set its own layout below.
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        setContentView(R.layout.activity_system_permission_manager);
        // Binding must come before setupViews, which reads titleBar and recyclerView.
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than once in onCreate, picks up permission changes made in system
        // settings after openAppSettings.
        adapter.setData(loadPermissions());
    }

    @OnClick(R.id.tv_permission_directions)
    void onPermissionDirections() {
        CommonWebActivity.start(this, "http://www.router-app.example/app/app_authority.html");
    }

    private void setupViews() {
        titleBar.setTitle(getString(R.string.setting_system_account_manager)).apply();

        adapter = new PermissionAdapter();
        // The activity is the row click listener; PermissionViewHolder passes this listener to its
        // base class when constructed.
        adapter.setOnItemClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    // Reads the permission list from the raw resource and checks which ones are granted
    private List<PermissionItem> loadPermissions() {
        InputStream inputStream = getResources().openRawResource(R.raw.privacy_permission);
        InputStreamReader reader = new InputStreamReader(inputStream);
        List<PermissionItem> contents;
        try {
            // The anonymous TypeToken subclass keeps the generic List<PermissionItem> type, so
            // Gson builds PermissionItem objects rather than maps.
            contents = new Gson()
                    .fromJson(reader, new TypeToken<List<PermissionItem>>() {
                    }.getType());
        } finally {
            // Closing the reader also closes the raw resource stream. A failure on close is
            // ignored, so the parsed list is still returned.
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }

        for (PermissionItem item : contents) {
            // Entry keys are short permission names; for example, key CAMERA is checked as
            // android.permission.CAMERA.
            item.granted = AndPermission.hasPermissions(this, "android.permission." + item.key);
        }

        return contents;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseRecyclerAdapter.ViewHolder viewHolder, int pos) {
        // The position is ignored: every row leads to the same app details page, where the user
        // changes permissions.
        openAppSettings(this);
    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    private void openAppSettings(Context context) {
        Intent settingsIntent = new Intent();
        settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Builds a package: URI from this app's package name, which the details settings action
        // uses to pick the app.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        settingsIntent.setData(uri);
        context.startActivity(settingsIntent);
    }

    class PermissionItem {
        @SerializedName("key")
        public String key;

        @SerializedName("title")
        public String title;

        @SerializedName("subTitle")
        String subTitle;

        /**
         * Not read from JSON; loadPermissions fills it in after parsing.
         */
        public boolean granted;
    }

    public class PermissionAdapter extends ListRecyclerAdapter {

        @Override
        protected BaseRecyclerAdapter.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        protected void bindItemHolder(BaseRecyclerAdapter.ViewHolder holder, int position) {
            bindItem((PermissionViewHolder) holder, position);
        }

        protected void bindItem(PermissionViewHolder holder, int position) {
            super.bindItemHolder(holder, position);

            // The list set in onResume holds only PermissionItem objects, so this cast holds for
            // it.
            PermissionItem item = (PermissionItem) getItem(position);
            holder.render(item);
        }

        protected PermissionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(parent.getContext()).inflate(R.layout.item_view_permission_setting, parent, false);
            return new PermissionViewHolder(itemView);
        }

        class PermissionViewHolder extends BaseRecyclerAdapter.ViewHolder {
            @BindView(R.id.title)
            TextView title;
            @BindView(R.id.description)
            TextView description;
            @BindView(R.id.permission_state)
            TextView state;

            private PermissionViewHolder(View itemView) {
                super(itemView, PermissionAdapter.this.onItemClickListener);
                ButterKnife.bind(this, itemView);
            }

            public void render(PermissionItem item) {
                // The title is the permission_access string followed directly by the named string,
                // with no separator added by the format.
                String titleText = String.format("%s%s",
                        getResources().getString(R.string.permission_access),
                        getResources().getString(resolveStringResId(item.title)));

                title.setText(titleText);
                description.setText(resolveStringResId(item.subTitle));

                // Granted rows use permission_authed in sub_text_color; other rows use
                // permission_go_opening in color_light_blue.
                if (item.granted) {
                    state.setText(R.string.permission_authed);
                    state.setTextColor(getResources().getColor(R.color.sub_text_color));
                } else {
                    state.setText(R.string.permission_go_opening);
                    state.setTextColor(getResources().getColor(R.color.color_light_blue));
                }
            }

            // Looks up a string resource id by its name
            private int resolveStringResId(String res) {
                // getIdentifier searches the given package's string resources by name and returns
                // 0 when no such name exists.
                return title.getContext().getResources().getIdentifier(res, "string", "com.xiaomi.router");
            }
        }
    }
}
