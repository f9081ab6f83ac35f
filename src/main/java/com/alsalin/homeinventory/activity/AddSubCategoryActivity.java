/*
 * Adds one sub-category name under the group named by the "id" extra. The name and the parsed
 * group id go to DBHelper.addSubCategory. The screen closes when the returned message matches the
 * success string; any other message is shown as a toast. Both a typed name and a group id are
 * required before anything is saved.
 */
package com.alsalin.homeinventory.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsalin.homeinventory.R;
import com.alsalin.homeinventory.utilities.DBHelper;

public class AddSubCategoryActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private DBHelper dbHelper;
    private EditText mEdtName;
    /**
     * Stays empty when the intent carries no extras, and then every save attempt only shows the
     * prompt.
     */
    private String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subcat);

        mContext = this;

        if (getIntent() != null && getIntent().getExtras() != null) {
            id = getIntent().getStringExtra("id");
        }

        init();
    }

    private void init() {
        ImageView mImg = findViewById(R.id.main_header_img_menu);
        mImg.setOnClickListener(this);

        TextView mTxtAddCat = findViewById(R.id.activity_add_subcat_txt_add_cat);
        mTxtAddCat.setOnClickListener(this);

        mEdtName = findViewById(R.id.activity_add_subcat_edt_cat);

        // Created in init, which onCreate calls before any click can reach the save handler.
        dbHelper = new DBHelper(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_header_img_menu:
                onBackPressed();
                break;
            case R.id.activity_add_subcat_txt_add_cat:
                // Both checks must pass. The prompt mentions only the name, even when the missing
                // part is the group id.
                if (!mEdtName.getText().toString().equals("") && !id.equals("")) {
                    // The group id arrives as text and is parsed here, so "2" becomes 2.
                    String result = dbHelper.addSubCategory(mEdtName.getText().toString(), Integer.parseInt(id), mContext);
                    // Success is decided by comparing the returned text with the sub_cat_add
                    // string; any other text stays on screen as a toast.
                    if (result.equals(getResources().getString(R.string.sub_cat_add))) {
                        onBackPressed();
                    } else {
                        Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Please enter the Sub Category Name", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
