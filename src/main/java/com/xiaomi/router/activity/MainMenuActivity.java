/*
 * Shows a one-item menu as a full-width panel at the bottom of the screen. Choosing the item sends
 * the user back to MainActivity with an "EXIT" extra and closes the menu. The window size and
 * gravity are set after setContentView, replacing the layout's size with MATCH_PARENT width and
 * WRAP_CONTENT height.
 */
package com.xiaomi.router.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.main.MainActivity;

public class MainMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        String[] menuList;
        menuList = new String[]{getResources().getString(R.string.router_menu)};
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.BOTTOM);


        ArrayAdapter<String> mListViewAdapter = new ArrayAdapter<String>(this,
                R.layout.main_custom_menu_list_item, R.id.main_custom_menu_list_item_text);
        // Adds the entries in array order, so a list position equals the array index.
        for (String name : menuList) {
            mListViewAdapter.add(name);
        }
        ListView mListView = (ListView) findViewById(R.id.main_custom_menu_list);
        mListView.setAdapter(mListViewAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the router menu entry. Other positions do nothing.
        switch (position) {
            case 0:
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainActivity
                // and delivers this intent to it. The "EXIT" extra is there for MainActivity to
                // read.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
