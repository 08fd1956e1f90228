/*
 * List adapter for the trust screen. It copies risks from the activity's engine query into its own
 * list. Each row shows the installed app's icon and label, or the bare package name when no app
 * info exists, plus a button that revokes trust for that risk. The activity refreshes it by
 * calling reloadRisks and then notifyDataSetChanged.
 */
package com.baidu.mobileguardian.modules.antivirus.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobileguardian.R;
import com.baidu.mobileguardian.common.receiver.InstalledAppInfo;
import com.baidu.mobileguardian.common.receiver.AppInfoManager;
import com.baidu.mobileguardian.engine.antivirus.scan.Risk;

import java.util.ArrayList;
import java.util.List;

class TrustRiskAdapter extends BaseAdapter {
    final AVTrustActivity activity;
    private LayoutInflater inflater;
    List<Risk> risks = new ArrayList<Risk>();

    public TrustRiskAdapter(AVTrustActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        reloadRisks();
    }

    final void reloadRisks() {
        List<Risk> lst = activity.mEngine.queryRisks(activity.mRiskType, 5);
        // A null result keeps the previous rows instead of clearing them.
        if (lst != null) {
            risks.clear();
            risks.addAll(lst);
        }

    }

    @Override
    public int getCount() {
        return risks.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Recycled rows are reused; the listener, icon and text are all set again below, so
        // nothing from an earlier position stays.
        if (v == null){
            v = inflater.inflate(R.layout.common_onetext_list_item,parent,false);
        }
        ImageView iv = (ImageView) v.findViewById(R.id.common_onetext_item_icon);
        TextView tv = (TextView) v.findViewById(R.id.common_onetext_item_name);
        Button btn = (Button)v.findViewById(R.id.common_onetext_item_btn);
        Risk r = risks.get(position);
        // A new listener on each bind ties the button to the risk at this position.
        btn.setOnClickListener(new IgnoreClickListener(this, r));
        InstalledAppInfo appInfo = AppInfoManager.getInstance(activity).getAppInfo(r.packageName);
        // Without app info, the icon is cleared so a recycled row does not keep an old icon, and
        // the package name stands in for the label.
        if (appInfo == null) {
            iv.setImageDrawable(null);
            tv.setText(r.packageName);
            return v;
        }
        iv.setImageDrawable(appInfo.getIcon());
        tv.setText(appInfo.getLabel());
        return v;
    }
}
