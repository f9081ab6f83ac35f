/*
 * Lists the subcategories of one category and lets the user add a new one through
 * AddSubCategoryActivity. onCreate reads the category's id and name from the string extras that
 * CategoryListAdapter sends. init then sets up the header, click listeners and vertical list
 * without loading data. onResume asks DBHelper for that id's subcategories, attaches a new
 * SubCategoryListAdapter and calls setList, so the list reflects the database each time the screen
 * resumes, including after returning from AddSubCategoryActivity. Tapping a row moves on to
 * ProductActivity, and the header back icon and system back both end the activity.
 */
package com.alsalin.homeinventory.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalin.homeinventory.R;
import com.alsalin.homeinventory.adapter.SubCategoryListAdapter;
import com.alsalin.homeinventory.model.SubCategory;
import com.alsalin.homeinventory.utilities.DBHelper;
import com.alsalin.homeinventory.utilities.VerticalLineDecorator;

import java.util.ArrayList;

public class SubCategoryActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private RecyclerView mRcyl;
    private TextView mTxtMsg, mTxtTitle;
    private ArrayList<SubCategory> mSubCategoryArrayList;
    private DBHelper dbHelper;
    private Dialog dialog;
    private SubCategoryListAdapter mSubCategoryListAdapter;
    /**
     * Category id from the "id" extra, or 0 when that extra is empty; it filters the query and is
     * forwarded to AddSubCategoryActivity.
     */
    private int id = 0;
    private String name = "";
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat);
        mContext = this;
        // Empty-string extras are skipped and keep their defaults; an "id" of "12" becomes 12,
        // while a non-numeric value makes parseInt throw NumberFormatException.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (!getIntent().getStringExtra("id").equals("")) {
                id = Integer.parseInt(getIntent().getStringExtra("id"));
            }
            if (!getIntent().getStringExtra("name").equals("")) {
                name = getIntent().getStringExtra("name");
            }

        }
        init();
    }

    private void init() {
        mRcyl = findViewById(R.id.conntent_main_recycle_list);
        mTxtMsg = findViewById(R.id.conntent_main_txt_msg);
        mTxtTitle = findViewById(R.id.main_header_txt_title);
        mTxtTitle.setText(name);
        ((ImageView) findViewById(R.id.main_header_img_menu)).setImageDrawable(getResources().getDrawable(R.drawable.icon_back));
        findViewById(R.id.main_header_img_menu).setOnClickListener(this);
        findViewById(R.id.activity_main_img_add).setOnClickListener(this);
        dbHelper = new DBHelper(mContext);
        mRcyl.setHasFixedSize(true);
        mRcyl.setLayoutManager(new LinearLayoutManager(mContext));
        mRcyl.addItemDecoration(new VerticalLineDecorator(10));
    }

    private void setList() {
        Log.e("Sub Category info ", "" + mSubCategoryArrayList.size());
        // notifyDataChanged redraws the rows and resets the adapter's isLoading flag before the
        // list is shown; an empty result shows the message view instead.
        if (mSubCategoryArrayList.size() > 0) {
            mSubCategoryListAdapter.notifyDataChanged();
            mRcyl.setVisibility(View.VISIBLE);
            mTxtMsg.setVisibility(View.GONE);
        } else {
            mRcyl.setVisibility(View.GONE);
            mTxtMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init has set both during onCreate, which runs before the first onResume.
        if (dbHelper != null && mRcyl != null) {
            // Queried afresh on every resume with the int id, whereas ProductActivity passes its
            // ids to DBHelper as strings.
            mSubCategoryArrayList = dbHelper.getSubCategory(id);
            mSubCategoryListAdapter = new SubCategoryListAdapter(mContext, mSubCategoryArrayList);
            mRcyl.setAdapter(mSubCategoryListAdapter);
            setList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_header_img_menu:
                onBackPressed();
                break;
            case R.id.activity_main_img_add:
                mIntent = new Intent(mContext, AddSubCategoryActivity.class);
                // The int id goes back out as a string, so 12 becomes "12", matching the string
                // form the extras use throughout.
                mIntent.putExtra("id", id + "");
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
