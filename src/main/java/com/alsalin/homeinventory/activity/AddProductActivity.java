/*
 * One form serves both adding and editing a product, chosen by the "type" extra; "edit" reads from
 * Constant.SELPRODUCT. init loads four sub-category groups from DBHelper, wires the views and the
 * tag autocomplete, and prefills on edit. Taps open list dialogs that set the location, category
 * and collection picks, a date picker, or an image chooser whose result sets selectedImagePath.
 * The token listener tracks the tag pick. The add button validates the fields, builds a Product
 * with the picks stored as id text, and calls addProduct or UpdateProduct, judging success by the
 * returned message.
 */
package com.alsalin.homeinventory.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alsalin.homeinventory.R;
import com.alsalin.homeinventory.adapter.TypeListAdapter;
import com.alsalin.homeinventory.autocomplete.ContactsCompletionView;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;
import com.alsalin.homeinventory.model.Product;
import com.alsalin.homeinventory.model.SubCategory;
import com.alsalin.homeinventory.utilities.Constant;
import com.alsalin.homeinventory.utilities.DBHelper;
import com.alsalin.homeinventory.utilities.ItemClickListener;
import com.alsalin.homeinventory.utilities.VerticalLineDecorator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddProductActivity extends AppCompatActivity implements View.OnClickListener, TokenCompleteTextView.TokenListener<SubCategory> {
    private Context mContext;
    /**
     * Never assigned elsewhere, so the header title is set to empty text.
     */
    private String name = "";
    private TextView mTxtTitle, mTxtLoc, mTxtCa, mTxtColl, mTxtPurchase;
    private ImageView mImgPhoto;
    private DBHelper dbHelper;
    /**
     * This and SELECT_PICTURE tell the two image sources apart in onActivityResult.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private final int SELECT_PICTURE = 3;
    private Intent mIntent;
    /**
     * For a capture it is set before launching the camera and read back after the result. For a
     * gallery pick it is overwritten with the returned Uri.
     */
    private Uri mFileUri = null;
    /**
     * Empty means no photo was chosen in this session; convertImage then returns null and the save
     * falls back to another image.
     */
    private String selectedImagePath = "";
    private ArrayList<SubCategory> mCategoryArrayList, mLocationArrayList, mCollectionArrayList;
    private List<SubCategory> mTagArrayList;
    private Dialog dialog;
    private EditText mEdtName, mEdtMake, mEdtModel, mEdtSerial, mEdtCond, mEdtPurForm, mEdtQuantity, mEdtprice, mEdtValue;
    /**
     * Each stays null until picked in a dialog, prefilled on edit, or (for the tag) added as a
     * token. Save refuses while location, category or collection is null; the tag is optional.
     */
    private SubCategory mCatSubCat, mLocSubCat, mCollSubCat, mTagSubCat;
    /**
     * Empty when the intent has no extras. At save, any value other than "add" takes the update
     * branch.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additem);

        mContext = this;
        dbHelper = new DBHelper(mContext);

        // Extras are checked first so that a bare launch keeps the empty default.
        if (getIntent() != null && getIntent().getExtras() != null) {
            type = getIntent().getStringExtra("type");
        }

        // init must run before the listeners below, because it assigns the views they are attached
        // to.
        init();

        mTxtLoc.setOnClickListener(this);
        mTxtCa.setOnClickListener(this);
        mTxtColl.setOnClickListener(this);
        mTxtPurchase.setOnClickListener(this);
        mImgPhoto.setOnClickListener(this);
    }

    private void init() {
        mTxtTitle = findViewById(R.id.main_header_txt_title);
        mTxtTitle.setText(name);
        findViewById(R.id.main_header_img_menu).setOnClickListener(this);

        findViewById(R.id.activity_additem_txt_add).setOnClickListener(this);

        // Group numbers follow the ShowDialog calls: 1 location, 2 category, 3 collection; 4 feeds
        // the tag suggestions.
        mLocationArrayList = dbHelper.getSubCategory(1);

        mCategoryArrayList = dbHelper.getSubCategory(2);

        mCollectionArrayList = dbHelper.getSubCategory(3);

        mTagArrayList = dbHelper.getSubCategory(4);

        /*
        * initialise the control's
        * */
        mImgPhoto = findViewById(R.id.activity_additem_img_profile);
        mTxtLoc = findViewById(R.id.activity_additem_txt_sel_location);
        mTxtCa = findViewById(R.id.activity_additem_txt_sel_cat);

        mTxtColl = findViewById(R.id.activity_additem_txt_sel_collection);
        mTxtPurchase = findViewById(R.id.activity_additem_txt_purchasedate);

        // Suggests tags from group 4 in the token field. Each row shows only the tag's name.
        adapter = new FilteredArrayAdapter<SubCategory>(mContext, R.layout.person_layout, mTagArrayList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Inflates a row only when none is recycled; reused rows just get new text.
                if (convertView == null) {

                    LayoutInflater l = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                    convertView = l.inflate(R.layout.person_layout, parent, false);
                }

                SubCategory p = getItem(position);
                ((TextView) convertView.findViewById(R.id.name)).setText(p.getName());

                return convertView;
            }

            @Override
            protected boolean keepObject(SubCategory tag, String mask) {
                // Filtering is a case-insensitive prefix match: typing "ki" keeps a tag named
                // "Kitchen" but not "Back kitchen".
                mask = mask.toLowerCase();
                return tag.getName().toLowerCase().startsWith(mask);
            }
        };
        completionView = findViewById(R.id.activity_additem_cont_tags);
        completionView.setAdapter(adapter);
        completionView.setTokenListener(this);
        completionView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);

        mEdtName = findViewById(R.id.activity_additem_edt_name);
        mEdtMake = findViewById(R.id.activity_additem_edt_make);
        mEdtModel = findViewById(R.id.activity_additem_edt_model);
        mEdtSerial = findViewById(R.id.activity_additem_edt_serial_number);
        mEdtCond = findViewById(R.id.activity_additem_edt_condition);
        mEdtPurForm = findViewById(R.id.activity_additem_edt_purchase_form);
        mEdtQuantity = findViewById(R.id.activity_additem_edt_quantity);
        mEdtprice = findViewById(R.id.activity_additem_edt_purchaseprice);
        mEdtValue = findViewById(R.id.activity_additem_edt_qvalue);

        // Prefill shows the stored location, category, collection and tag as a pick would, so a
        // save keeps those that are not picked again.
        if (type.equals("edit")) {
            mEdtName.setText(Constant.SELPRODUCT.getName());
            mEdtMake.setText(Constant.SELPRODUCT.getMake());
            mEdtModel.setText(Constant.SELPRODUCT.getModel());
            mEdtSerial.setText(Constant.SELPRODUCT.getSerial_Number());
            mEdtCond.setText(Constant.SELPRODUCT.getCondition());
            mEdtPurForm.setText(Constant.SELPRODUCT.getPurchased_From());
            // Quantity is an int, so appending "" turns it into text for the field.
            mEdtQuantity.setText(Constant.SELPRODUCT.getQuantity() + "");
            mEdtprice.setText(Constant.SELPRODUCT.getPurchase_Price());
            mEdtValue.setText(Constant.SELPRODUCT.getValue());
            mLocSubCat = findSubCategory(mLocationArrayList, Constant.SELPRODUCT.getLocation());
            mTxtLoc.setText(mLocSubCat.getName());
            mCatSubCat = findSubCategory(mCategoryArrayList, Constant.SELPRODUCT.getCategory());
            mTxtCa.setText(mCatSubCat.getName());
            mCollSubCat = findSubCategory(mCollectionArrayList, Constant.SELPRODUCT.getCollection());
            mTxtColl.setText(mCollSubCat.getName());
            // A product saved without a tag has empty Tags text, which never equals an id's text,
            // so this lookup returns null and no token is added.
            SubCategory tag = findSubCategory(mTagArrayList, Constant.SELPRODUCT.getTags());
            if (tag != null) {
                completionView.addObject(tag);
            }
            mTxtPurchase.setText(Constant.SELPRODUCT.getPurchase_Date());
        }
    }

    /**
     * The sub-category of the list whose id, as text, is the stored one; null when none is.
     */
    private SubCategory findSubCategory(List<SubCategory> list, String id) {
        for (SubCategory sub : list) {
            // Ids are compared as text: id 7 becomes "7" and matches a stored "7". The first match
            // in list order is returned.
            if ((sub.getId() + "").equals(id)) {
                return sub;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_header_img_menu:
                onBackPressed();
                break;
            case R.id.activity_additem_img_profile:
                // The chooser opens only when checkCameraPermissions reports true; otherwise the
                // tap does nothing further here.
                if ((Constant.checkCameraPermissions(this))) {
                    openDialog_toSelectImage();
                }
                break;
            case R.id.activity_additem_txt_sel_cat:
                ShowDialog(2, mCategoryArrayList, getResources().getString(R.string.sel_cat));
                break;
            case R.id.activity_additem_txt_sel_location:
                ShowDialog(1, mLocationArrayList, getResources().getString(R.string.sel_location));
                break;
            case R.id.activity_additem_txt_sel_collection:
                ShowDialog(3, mCollectionArrayList, getResources().getString(R.string.sel_collection));
                break;
            case R.id.activity_additem_txt_purchasedate:
                // Get Current Date
                final Calendar calendar = Calendar.getInstance();
                // The picker opens on today's date the first time. These fields are refreshed on
                // each tap, not from the last chosen date.
                mYear = calendar.get(Calendar.YEAR);
                mMonth = calendar.get(Calendar.MONTH);
                mDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Picker months count from 0, so index 2 becomes 3 before padding.
                                // The text is built month-day-year in that order and saved as is.
                                mTxtPurchase.setText(Constant.pad(monthOfYear + 1) + "-"
                                        + Constant.pad(dayOfMonth) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
            case R.id.activity_additem_txt_add:
                // Checks run in order and stop at the first failure, so only one message shows per
                // tap. Value, purchase date and tag are not required.
                if (mEdtName.getText().toString().equals("")) {
                    Toast.makeText(mContext, "Please enter Name", Toast.LENGTH_SHORT).show();
                } else if (mEdtMake.getText().toString().equals("")) {
                    Toast.makeText(mContext, "Please enter Make", Toast.LENGTH_SHORT).show();
                } else if (mEdtModel.getText().toString().equals("")) {
                    Toast.makeText(mContext, "Please enter Model", Toast.LENGTH_SHORT).show();
                } else if (mEdtSerial.getText().toString().equals("")) {
                    Toast.makeText(mContext, "Please enter Serial", Toast.LENGTH_SHORT).show();
                } else if (mEdtCond.getText().toString().equals("")) {
                    Toast.makeText(mContext, "Please enter Condition", Toast.LENGTH_SHORT).show();
                } else if (mEdtPurForm.getText().toString().equals("")) {
                    Toast.makeText(mContext, "Please enter Purchase Form", Toast.LENGTH_SHORT).show();
                } else if (mEdtQuantity.getText().toString().equals("")) {
                    Toast.makeText(mContext, "Please enter Quantity", Toast.LENGTH_SHORT).show();
                } else if (mEdtprice.getText().toString().equals("")) {
                    Toast.makeText(mContext, "Please enter Price", Toast.LENGTH_SHORT).show();
                } else if (mLocSubCat == null) {
                    Toast.makeText(mContext, "Please select Location", Toast.LENGTH_SHORT).show();
                } else if (mCatSubCat == null) {
                    Toast.makeText(mContext, "Please select Category", Toast.LENGTH_SHORT).show();
                } else if (mCollSubCat == null) {
                    Toast.makeText(mContext, "Please select Collection", Toast.LENGTH_SHORT).show();
                } else {
                    Product pro = new Product();
                    pro.setName(mEdtName.getText().toString());
                    pro.setModel(mEdtModel.getText().toString());
                    pro.setMake(mEdtMake.getText().toString());
                    pro.setSerial_Number(mEdtSerial.getText().toString());
                    pro.setCondition(mEdtCond.getText().toString());
                    pro.setPurchased_From(mEdtPurForm.getText().toString());
                    pro.setPurchase_Price(mEdtprice.getText().toString());
                    pro.setPurchase_Date(mTxtPurchase.getText().toString());
                    // Quantity is the only field converted to a number; the rest are stored as
                    // entered text.
                    pro.setQuantity(Integer.parseInt(mEdtQuantity.getText().toString()));
                    // Location, category and collection are saved as the id text of the picked
                    // sub-category, which findSubCategory matches when editing.
                    pro.setCategory(mCatSubCat.getId() + "");
                    pro.setCollection(mCollSubCat.getId() + "");
                    pro.setValue(mEdtValue.getText().toString());
                    pro.setLocation(mLocSubCat.getId() + "");
                    // The picked tag is stored as its id too; with none, Tags is saved empty.
                    pro.setTags(mTagSubCat != null ? mTagSubCat.getId() + "" : "");
                    // Without a chosen photo, an edit keeps the stored one and an added product
                    // gets the launcher icon, so every saved product carries image bytes.
                    byte[] temp = convertImage();
                    if (temp != null) {
                        pro.setImage(temp);
                    } else if (type.equals("edit")) {
                        pro.setImage(Constant.SELPRODUCT.getImage());
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The fallback icon is JPEG-encoded at quality 40, the same as a chosen
                        // photo, so stored images share one format.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
                        pro.setImage(stream.toByteArray());
                    }
                    if (type.equals("add")) {
                        String result = dbHelper.addProduct(pro, mContext);
                        // Success is decided by comparing the returned message with the
                        // product_add string. Any other text is shown as a toast, and the form
                        // stays open for another try.
                        if (result.equals(mContext.getResources().getString(R.string.product_add))) {
                            onBackPressed();
                            finish();
                        } else {
                            Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The edited product keeps its own row.
                        pro.setId(Constant.SELPRODUCT.getId());
                        // Success here is likewise judged by matching the product_update string.
                        String result = dbHelper.UpdateProduct(pro, mContext);
                        if (result.equals(mContext.getResources().getString(R.string.product_update))) {
                            onBackPressed();
                            finish();
                        } else {
                            Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Overridden so that both the header back icon and the system Back button close this
        // screen.
        super.onBackPressed();
        finish();
    }

    /**
     * Decodes the chosen file to a bitmap and re-encodes it as JPEG at quality 40. The stored
     * bytes are therefore JPEG whatever the source format was.
     */
    private byte[] convertImage() {
        byte[] byteArray = null;

        if (selectedImagePath != null && !selectedImagePath.equals("")) {
            Bitmap bmp = BitmapFactory.decodeFile(selectedImagePath);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 40, stream);
            byteArray = stream.toByteArray();
        }

        return byteArray;
    }

    /**
     * The group picks the field that the tapped row fills: 1 location, 2 category, 3 collection;
     * other values only dismiss.
     */
    private void ShowDialog(final int group, final ArrayList<SubCategory> arrList, String title) {
        // Stored in a field so the row listener and the header icon dismiss the dialog that is
        // currently open.
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.list_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With both cancel paths off, only a row tap or the header icon closes the list.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView txt = dialog.findViewById(R.id.main_header_txt_title);
        txt.setText(title);

        /*
        * To show the items in recycle list
        * */
        RecyclerView mRecycleList = dialog.findViewById(R.id.list_popup_recycle_list);
        mRecycleList.setHasFixedSize(true);
        mRecycleList.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleList.addItemDecoration(new VerticalLineDecorator(10));

        // The adapter reports the tapped position, which indexes the same list passed in.
        TypeListAdapter mAdapter = new TypeListAdapter(mContext, arrList, new ItemClickListener() {
            @Override
            public void onClick(int position) {
                if (group == 1) {
                    mLocSubCat = arrList.get(position);
                    mTxtLoc.setText(mLocSubCat.getName());
                } else if (group == 2) {
                    mCatSubCat = arrList.get(position);
                    mTxtCa.setText(mCatSubCat.getName());
                } else if (group == 3) {
                    mCollSubCat = arrList.get(position);
                    mTxtColl.setText(mCollSubCat.getName());
                }

                // The dialog closes on every row tap, whichever group is set.
                dialog.dismiss();
            }
        });
        mRecycleList.setAdapter(mAdapter);

        dialog.findViewById(R.id.main_header_img_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /*
    * To take and choose picture
    * */
    private void openDialog_toSelectImage() {
        try {
            final View view = getLayoutInflater().inflate(R.layout.take_picture, null);
            TextView txt_capture = view.findViewById(R.id.take_picture_txt_capture);
            TextView txt_gallery = view.findViewById(R.id.take_picture_txt_gallary);

            // Cancelable, so tapping outside closes the chooser without starting either source.
            final Dialog mBottomSheetDialog = new Dialog(mContext, R.style.MaterialDialogSheet);
            mBottomSheetDialog.setContentView(view);
            mBottomSheetDialog.setCancelable(true);
            mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
            mBottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mBottomSheetDialog.show();

            txt_capture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                    mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The capture app writes to this Uri. onActivityResult finds the file back
                    // from this field, not from the result Intent.
                    mFileUri = Constant.getOutputMediaFileUri(Constant.MEDIA_TYPE_IMAGE, mContext);
                    mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFileUri);
                    startActivityForResult(mIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);

                }
            });

            txt_gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.dismiss();
                    mIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // setType clears the data Uri set by the constructor, so the chooser receives
                    // a pick request filtered only by the image MIME type.
                    mIntent.setType("image/*");
                    mIntent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(
                            Intent.createChooser(mIntent, getResources().getString(R.string.sel_picture)), SELECT_PICTURE);
                }
            });

        } catch (Exception e) {

        }
    }

    // Called when an image has been captured or picked from the gallery
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Cancelled or failed results are ignored, leaving any earlier photo and path in
            // place.
            if (resultCode == RESULT_OK) {

                if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
                    // A FileProvider Uri's path is not the file's: the file is the one of that
                    // name in the folder that getOutputMediaFileUri hands out.
                    selectedImagePath = new File(Environment.getExternalStorageDirectory() + "/"
                            + Constant.LOCAL_STORE_IMAGE_PATH, mFileUri.getLastPathSegment()).getPath();
                    // Shows the captured file as the preview; the bytes are read later, in
                    // convertImage at save.
                    setImage(selectedImagePath);
                } else if (requestCode == SELECT_PICTURE) {
                    // The gallery result carries its Uri in the returned Intent, unlike a capture.
                    mFileUri = data.getData();
                    selectedImagePath = getPath(mFileUri);
                    setImage(selectedImagePath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the file path into the photo view, showing the launcher icon if loading fails. A
     * failed preview does not clear selectedImagePath.
     */
    private void setImage(String path) {
        Glide.with(mContext).load(path)
                .error(R.mipmap.ic_launcher)
                .into(mImgPhoto);
    }

    public String getPath(Uri contentURI) {
        // Without a resolver row the Uri's own path is used. Otherwise the DATA column of the
        // first row gives the file path.
        Cursor cursor = mContext.getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(idx);
            cursor.close();
            return path;
        }
    }

    @Override
    public void onTokenAdded(SubCategory token) {
        // Only one tag is kept: each added token replaces the previous pick even when several
        // tokens remain in the field.
        mTagSubCat = token;
    }

    @Override
    public void onTokenRemoved(SubCategory token) {
        // Compared by identity. Removing some other token leaves the pick, while removing the
        // picked one clears it even if other tokens remain.
        if (token == mTagSubCat) {
            mTagSubCat = null;
        }
    }

    /**
     * Assigned in init and used by the tag autocomplete.
     */
    ContactsCompletionView completionView;
    ArrayAdapter<SubCategory> adapter;
    /**
     * Current year, month and day used to open the date picker.
     */
    private int mYear, mMonth, mDay;

}
