/*
 * Feeds a list with the risks the activity's presenter reports. loadRisks copies the presenter's
 * list into a private list, and the count and item lookups read that copy. getView binds each
 * row's name, icon, up to three behavior tags and two buttons, and recycles rows through a
 * RiskItemHolder kept in the view tag. Each bind gives the trust and uninstall buttons fresh
 * listeners holding that row's Risk, so a click acts on the risk the row currently shows.
 */
package com.baidu.mobileguardian.modules.xiaomi;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.common.utils.ApplicationUtils;
import com.baidu.mobileguardian.engine.antivirus.cache.AntivirusUtils;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;
import com.baidu.mobileguardian.modules.antivirus.helper.policy.ScanPolicy;

import java.util.ArrayList;
import java.util.List;

class RiskListAdapter extends BaseAdapter {
    final XiaomiSafeScanActivity activity;
    private LayoutInflater inflater;
    /**
     * Private copy of the presenter's risks; it starts empty, so getCount is zero until a load
     * finds a list.
     */
    private List<Risk> risks = new ArrayList<Risk>();

    public RiskListAdapter(XiaomiSafeScanActivity xiaomiSafeScanActivity) {
        super();
        this.activity = xiaomiSafeScanActivity;
        inflater = activity.getLayoutInflater();
        loadRisks();
    }

    /**
     * A null list from the presenter leaves the current rows as they are; otherwise the contents
     * are replaced wholesale, so removals and duplicates follow the presenter's list.
     */
    final void loadRisks() {
        List<Risk> list = activity.mAVPresenter.getRisks();
        if (list != null) {
            risks.clear();
            risks.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return risks.size();
    }

    @Override
    public Object getItem(int position) {
        return risks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a particular risk, across
        // reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RiskItemHolder holder = null;
        // Views are looked up only when a new row is inflated; a recycled row brings its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.xiaomi_antivirus_risk_item, parent, false);
            holder = new RiskItemHolder();
            holder.frontLayer = (LinearLayout) convertView
                    .findViewById(R.id.xiaomi_list_front_layer);

            holder.nameView = (TextView) convertView.findViewById(R.id.xiaomi_risk_name);
            holder.typeOneView = (TextView) convertView.findViewById(R.id.xiaomi_risk_type_one);
            holder.typeTwoView = (TextView) convertView.findViewById(R.id.xiaomi_risk_type_two);
            holder.typeThreeView = (TextView) convertView.findViewById(R.id.xiaomi_risk_type_three);
            holder.iconView = (ImageView) convertView.findViewById(R.id.xiaomi_risk_image);

            holder.trustButton = (Button) convertView.findViewById(R.id.xiaomi_button_trust);
            holder.uninstallButton = (Button) convertView
                    .findViewById(R.id.xiaomi_button_uninstall);
            holder.bodyView = convertView.findViewById(R.id.xiaomi_risk_body);

            holder.itemView = convertView;

            convertView.setTag(holder);
        } else {
            holder = (RiskItemHolder) convertView.getTag();
        }
        // Reset before binding because a recycled row may still show tags from its previous item;
        // a row that had three tags and is reused for a risk with one tag hides tags two and three
        // here.
        holder.typeTwoView.setVisibility(View.INVISIBLE);
        holder.typeThreeView.setVisibility(View.INVISIBLE);
        final Risk risk = (Risk) getItem(position);
        final RiskItemHolder fHolder = holder;
        holder.nameView.setText(risk.fileName);

        // If the package is not found, the image view keeps whatever drawable it already held.
        try {
            Drawable icon = AntivirusUtils.getAppIcon(ApplicationUtils.getApplicationContext(),
                            risk.packageName);
            fHolder.iconView.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        holder.trustButton.setOnClickListener(new TrustClickListener(this, risk));
        holder.uninstallButton.setOnClickListener(new UninstallClickListener(this, risk));
        List<String> type_list = ScanPolicy.getBehaviorTags(
                ApplicationUtils.getApplicationContext(), risk);
        // The first tag is always read, so getBehaviorTags must return at least one entry or
        // get(0) throws.
        fHolder.typeOneView.setText(type_list.get(0));
        if (type_list.size() > 1) {
            fHolder.typeTwoView.setVisibility(View.VISIBLE);
            fHolder.typeTwoView.setText(type_list.get(1));
        }
        if (type_list.size() > 2) {
            fHolder.typeThreeView.setVisibility(View.VISIBLE);
            fHolder.typeThreeView.setText(type_list.get(2));
        }
        return convertView;
    }
}
