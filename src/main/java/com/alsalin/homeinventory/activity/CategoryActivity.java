/*
 * Shows the categories returned by DBHelper.getCategory as a vertical list, the first step of a
 * drill-down in which tapping a row in CategoryListAdapter opens SubCategoryActivity. onCreate
 * inflates the shared activity_cat layout and then calls init. init wires the views, reads the
 * categories once, attaches the adapter and lets setList choose between the list and the empty
 * message. The header shows the app name, and its menu and add images are hidden, so this screen
 * offers no add action.
 */
package com.alsalin.homeinventory.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alsalin.homeinventory.R;
import com.alsalin.homeinventory.adapter.CategoryListAdapter;
import com.alsalin.homeinventory.model.Category;
import com.alsalin.homeinventory.utilities.DBHelper;
import com.alsalin.homeinventory.utilities.VerticalLineDecorator;

import java.util.ArrayList;

public class CategoryActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    public DrawerLayout mDrawerLayout;
    private RecyclerView mRcyl;
    private TextView mTxtMsg, mTxtTitle;
    private ArrayList<Category> mCategoryArrayList;
    private DBHelper dbHelper;
    private CategoryListAdapter mCategoryListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat);
        // Kept as a field because init passes it to DBHelper, the layout manager and the adapter.
        mContext = this;
        init();
    }

    private void init() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mRcyl = findViewById(R.id.conntent_main_recycle_list);
        mTxtMsg = findViewById(R.id.conntent_main_txt_msg);
        mTxtTitle = findViewById(R.id.main_header_txt_title);
        mTxtTitle.setText(getResources().getString(R.string.app_name));
        // INVISIBLE keeps the menu image's space in the header, while GONE on the add button below
        // removes it from layout entirely.
        findViewById(R.id.main_header_img_menu).setVisibility(View.INVISIBLE);
        findViewById(R.id.activity_main_img_add).setVisibility(View.GONE);

        dbHelper = new DBHelper(mContext);
        mRcyl.setHasFixedSize(true);
        mRcyl.setLayoutManager(new LinearLayoutManager(mContext));
        mRcyl.addItemDecoration(new VerticalLineDecorator(10));
        // The list is read only here, so categories changed elsewhere do not show until the
        // activity is created again.
        mCategoryArrayList = dbHelper.getCategory();
        // The adapter and the activity hold the same list object, so setList's size check sees
        // exactly the rows the adapter shows.
        mCategoryListAdapter = new CategoryListAdapter(mContext, mCategoryArrayList);
        mRcyl.setAdapter(mCategoryListAdapter);
        setList();
    }


    private void setList() {
        Log.e("Category info ", "" + mCategoryArrayList.size());
        // A non-empty list is redrawn and shown; an empty one hides the RecyclerView and shows the
        // message view instead.
        if (mCategoryArrayList.size() > 0) {
            mCategoryListAdapter.notifyDataChanged();
            mRcyl.setVisibility(View.VISIBLE);
            mTxtMsg.setVisibility(View.GONE);
        } else {
            mRcyl.setVisibility(View.GONE);
            mTxtMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_header_img_menu:
                // Toggles the start-side drawer: it closes the drawer when it is open and opens it
                // otherwise.
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
                break;
        }
    }
}
