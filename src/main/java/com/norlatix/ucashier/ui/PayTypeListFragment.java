/*
 * Shows the trade's pay types in a two-column grid, one PayTypeGridItem per cell, and hands clicks
 * to a listener that is given this page. The list read in handleArguments backs the adapter
 * directly.
 */
package com.norlatix.ucashier.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.norlatix.ucashier.component.PayTypeGridItem;
import com.norlatix.ucashier.data.PayType;

import java.util.ArrayList;

/**
 * The grid of the trade's pay types; a click pays with the clicked one.
 */
public class PayTypeListFragment extends BaseUCashierActivity {
    String tradeId;
    String deviceId;
    ArrayList<PayType> payTypes;

    @SuppressWarnings("unchecked")
    @Override
    protected void handleArguments(Bundle bundle) {
        super.handleArguments(bundle);
        tradeId = bundle.getString("tradeId");
        deviceId = bundle.getString("deviceId");
        payTypes = (ArrayList<PayType>) bundle.getSerializable("payTypes");
        // A missing list becomes an empty one, so the adapter never meets null and the grid shows
        // no cells.
        if (payTypes == null) {
            payTypes = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(2);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return payTypes.size();
            }

            @Override
            public Object getItem(int position) {
                return payTypes.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position serves as the item id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused only when it is a grid item; it is then refilled with
                // the pay type at this position, so no old name stays.
                PayTypeGridItem item = convertView instanceof PayTypeGridItem
                        ? (PayTypeGridItem) convertView : new PayTypeGridItem(parent.getContext());
                item.setPayType(payTypes.get(position));
                return item;
            }
        });
        grid.setOnItemClickListener(new PayTypeItemClickListener(this));
        return grid;
    }
}
