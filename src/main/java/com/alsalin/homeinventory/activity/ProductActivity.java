/*
 * Lists the products of one subcategory in a two-column grid, with an add button that opens
 * AddProductActivity in "add" mode. ProductListAdapter opens the same activity in "edit" mode when
 * a product is tapped. onCreate copies the id, name and catid string extras from
 * SubCategoryListAdapter into fields, and init wires the header, click listeners and grid without
 * loading any data. onResume then queries DBHelper with catid and id, builds a fresh adapter and
 * calls setList. The grid is therefore reloaded each time the screen returns to the foreground,
 * for example after coming back from AddProductActivity.
 */
package com.alsalin.homeinventory.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalin.homeinventory.R;
import com.alsalin.homeinventory.adapter.ProductListAdapter;
import com.alsalin.homeinventory.model.Product;
import com.alsalin.homeinventory.utilities.DBHelper;
import com.alsalin.homeinventory.utilities.VerticalLineDecorator;

import java.util.ArrayList;

public class ProductActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private RecyclerView mRcyl;
    private TextView mTxtMsg, mTxtTitle;
    private ArrayList<Product> mProductArrayList;
    private DBHelper dbHelper;
    private ProductListAdapter mProductListAdapter;
    /**
     * Subcategory id parsed from the "id" extra; stays 0 when that extra is the empty string.
     */
    private int id = 0;
    private String name = "";
    private String catid = "";
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat);
        mContext = this;
        // Each extra is copied only when it is not the empty string, so an empty value keeps the
        // field default; a non-numeric id such as "x" makes parseInt throw NumberFormatException.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (!getIntent().getStringExtra("id").equals("")) {
                id = Integer.parseInt(getIntent().getStringExtra("id"));
            }
            if (!getIntent().getStringExtra("name").equals("")) {
                name = getIntent().getStringExtra("name");
            }
            if (!getIntent().getStringExtra("catid").equals("")) {
                catid = getIntent().getStringExtra("catid");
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
        // Two products per row.
        int numberOfColumns = 2;
        mRcyl.setLayoutManager(new GridLayoutManager(mContext, numberOfColumns));
        mRcyl.addItemDecoration(new VerticalLineDecorator(2));
    }

    private void setList() {
        if (mProductArrayList.size() > 0) {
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
                onBackPressed();
                break;
            case R.id.activity_main_img_add:
                mIntent = new Intent(mContext, AddProductActivity.class);
                // Marks the request as a new product; ProductListAdapter sends "edit" instead,
                // after setting Constant.SELPRODUCT to the tapped product.
                mIntent.putExtra("type", "add");
                startActivity(mIntent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // init sets both during onCreate, which runs before onResume, so the check only skips the
        // reload if init has not run.
        if (dbHelper != null && mRcyl != null) {
            // id is turned back into a string for the query, so an "id" extra of "7" becomes 7 and
            // then "7" again.
            mProductArrayList = dbHelper.getProduct(catid,id + "");
            // A new adapter replaces the old one on every resume rather than being updated, so the
            // grid always matches the latest query result.
            mProductListAdapter = new ProductListAdapter(mContext, mProductArrayList);
            mRcyl.setAdapter(mProductListAdapter);
            setList();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends this activity after the default back handling; both the header back icon and system
        // back arrive here.
        finish();
    }
}
