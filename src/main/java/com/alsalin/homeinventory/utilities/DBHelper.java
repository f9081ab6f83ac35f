/*
 * Reads and writes a prebuilt SQLite file holding Category, SubCategory and Product tables;
 * onCreate and onUpgrade do nothing, so the tables must already be in the file, which
 * Constant.checkDB copies from the app assets. Each public query or write method calls
 * openDatabase to fill the shared database field, runs its statement on it, and closes it before
 * returning, in its catch path as well. getSubCategory asks getCounter for a count per row while
 * its own cursor is still open, so getCounter leaves the connection open. Caught exceptions are
 * logged and become empty lists, a zero count or a status string.
 */
package com.alsalin.homeinventory.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.alsalin.homeinventory.R;
import com.alsalin.homeinventory.model.Category;
import com.alsalin.homeinventory.model.Product;
import com.alsalin.homeinventory.model.SubCategory;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = DBHelper.class.getSimpleName();

    /**
     * Serves both as the file name SQLiteOpenHelper opens and as the asset name Constant.CopyDB
     * copies from, so the prebuilt file in assets must carry this exact name.
     */
    public static final String DATABASE_NAME = "homeinv.sqlite";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the existing file, which changes no
     * table; the schema comes only from the copied file.
     */
    public static final int DATABASE_VERSION = 1;

    /**
     * One connection shared by all methods: openDatabase sets it and closeDatabase closes it, so
     * nested calls such as getSubCategory into getCounter work on the same connection.
     */
    private SQLiteDatabase database;

    Context mContext;

    /**
     * Product Table
     */

    private static final String PRODUCT = "Product";
    private static final String PRODUCT_ID = "id";
    private static final String PRODUCT_NAME = "Name";
    private static final String PRODUCT_CATEGORY = "Category";
    /**
     * Holds image bytes, read with getBlob and written from product.getImage().
     */
    private static final String PRODUCT_IMAGES = "Image";
    private static final String PRODUCT_COLLECTION = "Collection";
    private static final String PRODUCT_CONDITION = "Condition";
    private static final String PRODUCT_LOCATION = "Location";
    private static final String PRODUCT_MODEL = "Model";
    private static final String PRODUCT_MAKE = "Make";
    private static final String PRODUCT_PUR_DATE = "Purchase_Date";
    private static final String PRODUCT_PUR_PRICE = "Purchase_Price";
    private static final String PRODUCT_PUR_FROM = "Purchased_From";
    private static final String PRODUCT_QUANTITY = "Quantity";
    private static final String PRODUCT_VALUE = "Value";
    private static final String PRODUCT_SERIAL_NUMBER = "Serial_Number";
    private static final String PRODUCT_TAGS = "Tags";

    /**
     * Table name; it is the same string as the Product column PRODUCT_CATEGORY, but this one
     * follows FROM while that one appears in WHERE clauses and ContentValues.
     */
    private static final String CATEGORY_INFO = "Category";
    private static final String CATEGORY_INFO_ID = "id";
    private static final String CATEGORY_INFO_NAME = "name";
    private static final String CATEGORY_INFO_IMAGE = "Image";
    private static final String CATEGORY_INFO_DETAIL = "detail";

    private static final String SUBCATEGORY_INFO = "SubCategory";
    private static final String SUBCATEGORY_ID = "id";
    private static final String SUBCATEGORY_NAME = "Name";
    /**
     * Ties a subcategory to a Category row id; getSubCategory filters on it, and the requested
     * number also picks which Product column getCounter matches.
     */
    private static final String SUBCATEGORY_CAT_ID = "cat_id";



    /**
     * Only records the context; no connection is opened until openDatabase, and the null argument
     * selects the default cursor factory.
     */
    public DBHelper(Context mContext) {
        super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = mContext;
    }

    /**
     * Opening the database for reading and writing
     */
    public void openDatabase() {
        try {
            // getWritableDatabase returns the already open connection when one exists, so repeated
            // calls from nested methods reuse it; with no file present it creates an empty
            // database and runs the empty onCreate. A failure is printed and leaves the field as
            // it was.
            this.database = getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDatabase() {
        // Needs openDatabase to have set the field; closing it ends the shared connection for
        // every method at once.
        database.close();
    }

    /**
     * Left empty because the schema arrives in the copied asset file; without that file the opened
     * database has no tables, each query throws, and callers return empty lists or failure
     * messages.
     */
    @Override
    public void onCreate(SQLiteDatabase arg0) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns all Category rows in the order the query yields them, with the image as raw bytes;
     * an empty table or any error gives an empty list.
     */
    public ArrayList<Category> getCategory() {
        Cursor cursor;
        ArrayList<Category> mCategoryList = new ArrayList<Category>();
        try {
            openDatabase();
            String selectQuery = "SELECT * FROM "+CATEGORY_INFO;

            cursor = this.database.rawQuery(selectQuery, null);
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Category cat = new Category();
                cat.setId(cursor.getInt(cursor.getColumnIndex(CATEGORY_INFO_ID)));
                cat.setName(cursor.getString(cursor.getColumnIndex(CATEGORY_INFO_NAME)));
                cat.setDetail(cursor.getString(cursor.getColumnIndex(CATEGORY_INFO_DETAIL)));
                cat.setImage(cursor.getBlob(cursor.getColumnIndex(CATEGORY_INFO_IMAGE)));
                mCategoryList.add(cat);
                cursor.moveToNext();

            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            Log.e(TAG, "Error at addRecording(): " + e.getMessage());
            e.printStackTrace();
            closeDatabase();
        }
        return mCategoryList;
    }

    /**
     * Lists the subcategories of cat_id, or every subcategory when cat_id is 5, and counts each
     * one with getCounter using the requested cat_id rather than the row's own. For example,
     * getSubCategory(5) with a subcategory of id 7 counts products holding 7 in any of Location,
     * Category, Collection or Tags, since 5 falls into getCounter's catch-all branch.
     */
    public ArrayList<SubCategory> getSubCategory(int cat_id) {
        Cursor cursor = null;
        ArrayList<SubCategory> mSubCategoryList = new ArrayList<SubCategory>();
        try {
            openDatabase();
            String selectQuery;
            if(cat_id ==5) {
                 selectQuery = "SELECT * FROM " + SUBCATEGORY_INFO;
            }else {
                 // cat_id is an int, so concatenating it cannot add quotes or other SQL text.
                 selectQuery = "SELECT * FROM " + SUBCATEGORY_INFO + " WHERE " + SUBCATEGORY_CAT_ID
                        + " = " + cat_id;
            }
            cursor = this.database.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SubCategory subcat = new SubCategory();
                subcat.setId(cursor.getInt(cursor.getColumnIndex(SUBCATEGORY_ID)));
                subcat.setName(cursor.getString(cursor.getColumnIndex(SUBCATEGORY_NAME)));
                subcat.setCat_id(cursor.getInt(cursor.getColumnIndex(SUBCATEGORY_CAT_ID)));
                // getCounter queries the same shared handle and leaves it open for this cursor.
                subcat.setCount(getCounter(cat_id,subcat.getId()));
                mSubCategoryList.add(subcat);
                cursor.moveToNext();

            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            Log.e(TAG, "Error at addRecording(): " + e.getMessage());
            e.printStackTrace();
            // The cursor starts as null, so it is closed here only when rawQuery got that far.
            if (cursor != null) cursor.close();
            closeDatabase();
        }
        return mSubCategoryList;
    }
    /**
     * Counts products whose column for cat_id equals sub_id: 1 Location, 2 Category, 3 Collection,
     * 4 Tags. Any other cat_id matches on any of the four. sub_id is compared as quoted text.
     * Returns 0 on error. The shared handle stays open, as the caller is still reading its cursor.
     */
    private int getCounter(int cat_id,int sub_id) {
        Cursor cursor;
        try {
            openDatabase();
            String selectQuery;
            if(cat_id ==1) {
                // For cat_id 1 and sub_id 7 this selects products whose Location equals '7'.
                selectQuery = "SELECT * FROM " + PRODUCT + " WHERE "+ PRODUCT_LOCATION+" = '"+sub_id+"'";
            }else if(cat_id ==2){
                selectQuery = "SELECT * FROM " + PRODUCT + " WHERE "+ PRODUCT_CATEGORY+" = '"+sub_id+"'";
            }else if(cat_id ==3){
                selectQuery = "SELECT * FROM " + PRODUCT + " WHERE "+ PRODUCT_COLLECTION+" = '"+sub_id+"'";
            }else if(cat_id ==4){
                selectQuery = "SELECT * FROM " + PRODUCT + " WHERE "+ PRODUCT_TAGS+" = '"+sub_id+"'";
            }else {
                selectQuery = "SELECT * FROM " + PRODUCT + " WHERE "+ PRODUCT_LOCATION+" = '"+sub_id+"' OR "
                        + PRODUCT_CATEGORY +" = '"+sub_id+"' OR " + PRODUCT_COLLECTION +" = '"+sub_id+"' OR " +
                         PRODUCT_TAGS+" = '"+sub_id+"'";
            }
             cursor = this.database.rawQuery(selectQuery, null);
            Log.e("cursor",""+cursor.getCount());
            // Matching rows are selected only to take their count; the cursor is closed here but
            // the connection is not.
            int count =cursor.getCount();
            cursor.close();
            return count;
        } catch (Exception e) {
            Log.e(TAG, "Error at addRecording(): " + e.getMessage());
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Builds one SubCategory from Product rows matched as in getCounter for cat_id 1 to 4; for any
     * other cat_id no query string is set. It reads the id, Name and cat_id columns of each row,
     * asks getCounter for the count, and closes the connection at the end.
     */
    private SubCategory getName(int cat_id, int sub_id) {
        Cursor cursor;
        SubCategory sub = new SubCategory();
        try {
            openDatabase();
            String selectQuery = null;
            if(cat_id ==1) {
                selectQuery = "SELECT * FROM " + PRODUCT + " WHERE "+ PRODUCT_LOCATION+" = '"+sub_id+"'";
            }else if(cat_id ==2){
                selectQuery = "SELECT * FROM " + PRODUCT + " WHERE "+ PRODUCT_CATEGORY+" = '"+sub_id+"'";
            }else if(cat_id ==3){
                selectQuery = "SELECT * FROM " + PRODUCT + " WHERE "+ PRODUCT_COLLECTION+" = '"+sub_id+"'";
            }else if(cat_id ==4){
                selectQuery = "SELECT * FROM " + PRODUCT + " WHERE "+ PRODUCT_TAGS+" = '"+sub_id+"'";
            }
            cursor = this.database.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            // Each row overwrites the same object, so the last matching row decides the result,
            // and with no rows the default SubCategory comes back.
            while (!cursor.isAfterLast()) {
                sub.setId(cursor.getInt(cursor.getColumnIndex(SUBCATEGORY_ID)));
                sub.setName(cursor.getString(cursor.getColumnIndex(SUBCATEGORY_NAME)));
                sub.setCat_id(cursor.getInt(cursor.getColumnIndex(SUBCATEGORY_CAT_ID)));
                sub.setCount(getCounter(cat_id, sub.getId()));

                cursor.moveToNext();

            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            Log.e(TAG, "Error at addRecording(): " + e.getMessage());
            e.printStackTrace();
            closeDatabase();
        }
        return sub;
    }


    /**
     * Lists products whose Location, Category, Collection or Tags column equals sub_id, chosen by
     * cat_id 1, 2, 3 or 4; for example ("2", "7") returns products whose Category is 7. A cat_id
     * that is not a number makes parseInt throw, which the catch turns into an empty list.
     */
    public ArrayList<Product> getProduct(String cat_id,String sub_id) {
        Cursor cursor;
        ArrayList<Product> mProductList = new ArrayList<Product>();
        try {
            openDatabase();
            String selectQuery = null;
            if(Integer.parseInt(cat_id) ==1) {
                selectQuery = "SELECT * FROM " + PRODUCT + " WHERE "+ PRODUCT_LOCATION+" = ?";
            }else if(Integer.parseInt(cat_id) ==2){
                selectQuery = "SELECT * FROM " + PRODUCT + " WHERE "+ PRODUCT_CATEGORY+" = ?";
            }else if(Integer.parseInt(cat_id) ==3){
                selectQuery = "SELECT * FROM " + PRODUCT + " WHERE "+ PRODUCT_COLLECTION+" = ?";
            }else if(Integer.parseInt(cat_id) ==4){
                selectQuery = "SELECT * FROM " + PRODUCT + " WHERE "+ PRODUCT_TAGS+" = ?";
            }

            // sub_id is bound as a parameter rather than concatenated; String.valueOf turns a null
            // sub_id into the text "null".
            cursor = this.database.rawQuery(selectQuery, new String[]{String.valueOf(sub_id)});
            Log.e("cursor",""+cursor.getCount());
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Product product = new Product();
                product.setId(cursor.getInt(cursor.getColumnIndex(PRODUCT_ID)));
                product.setName(cursor.getString(cursor.getColumnIndex(PRODUCT_NAME)));
                product.setCategory(cursor.getString(cursor.getColumnIndex(PRODUCT_CATEGORY)));
                product.setCollection(cursor.getString(cursor.getColumnIndex(PRODUCT_COLLECTION)));
                product.setCondition(cursor.getString(cursor.getColumnIndex(PRODUCT_CONDITION)));
                product.setLocation(cursor.getString(cursor.getColumnIndex(PRODUCT_LOCATION)));
                product.setImage(cursor.getBlob(cursor.getColumnIndex(PRODUCT_IMAGES)));
                product.setModel(cursor.getString(cursor.getColumnIndex(PRODUCT_MODEL)));
                product.setMake(cursor.getString(cursor.getColumnIndex(PRODUCT_MAKE)));
                product.setPurchase_Date(cursor.getString(cursor.getColumnIndex(PRODUCT_PUR_DATE)));
                product.setPurchase_Price(cursor.getString(cursor.getColumnIndex(PRODUCT_PUR_PRICE)));
                product.setPurchased_From(cursor.getString(cursor.getColumnIndex(PRODUCT_PUR_FROM)));
                // Quantity is the only field read as an integer; price, value and purchase date
                // come back as strings.
                product.setQuantity(cursor.getInt(cursor.getColumnIndex(PRODUCT_QUANTITY)));
                product.setSerial_Number(cursor.getString(cursor.getColumnIndex(PRODUCT_SERIAL_NUMBER)));
                product.setTags(cursor.getString(cursor.getColumnIndex(PRODUCT_TAGS)));
                product.setValue(cursor.getString(cursor.getColumnIndex(PRODUCT_VALUE)));

                mProductList.add(product);
                cursor.moveToNext();
            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            Log.e(TAG, "Error at addRecording(): " + e.getMessage());
            e.printStackTrace();
            closeDatabase();
        }
        return mProductList;
    }


    /**
     * Inserts the product unless a row already has the same Category, Collection, Location and
     * Name; a product differing in any one of these is added. Returns the product_add string on
     * success, "Product Name already available" for a duplicate, and "Data store fail" when the
     * insert or any earlier step fails.
     */
    public String addProduct(Product product, Context cont) {
        Log.e(TAG, "***** ***** addRecording...");
        long rowInserted = 0;
        String mStatus = null;
        Cursor cursor;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(PRODUCT_NAME,product.getName());
            contentValues.put(PRODUCT_CATEGORY,product.getCategory());
            contentValues.put(PRODUCT_COLLECTION,product.getCollection());
            contentValues.put(PRODUCT_CONDITION,product.getCondition());
            contentValues.put(PRODUCT_LOCATION,product.getLocation());
            contentValues.put(PRODUCT_MODEL,product.getModel());
            contentValues.put(PRODUCT_MAKE,product.getMake());
            contentValues.put(PRODUCT_PUR_DATE,product.getPurchase_Date());
            contentValues.put(PRODUCT_PUR_PRICE,product.getPurchase_Price());
            contentValues.put(PRODUCT_PUR_FROM,product.getPurchased_From());
            contentValues.put(PRODUCT_QUANTITY,product.getQuantity());
            contentValues.put(PRODUCT_SERIAL_NUMBER,product.getSerial_Number());
            contentValues.put(PRODUCT_TAGS,product.getTags());
            contentValues.put(PRODUCT_VALUE,product.getValue());
            contentValues.put(PRODUCT_IMAGES,product.getImage());
            contentValues.put(PRODUCT_ID,product.getId());

            openDatabase();
            String selectQuery =
                    "SELECT * FROM " + PRODUCT
                            + " WHERE " + PRODUCT_CATEGORY + " = ?" + " AND "
                            +PRODUCT_COLLECTION + " = ?" +" AND " +
                            PRODUCT_LOCATION + " = ?"+" AND " +
                            PRODUCT_NAME + " = ?";
            // The four values are bound as parameters; String.valueOf turns a null field into the
            // text "null", which is what gets compared.
            cursor = this.database.rawQuery(selectQuery, new String[]{
                    String.valueOf(product.getCategory()), String.valueOf(product.getCollection()),
                    String.valueOf(product.getLocation()), String.valueOf(product.getName())});
            if (cursor.getCount() == 0) {
                cursor.close();
                // insert reports failure by returning -1 instead of throwing, which the check
                // below turns into the failure message.
                rowInserted = this.database.insert(PRODUCT, null, contentValues);
                closeDatabase();
                if (rowInserted != -1) {
                    mStatus = cont.getResources().getString(R.string.product_add);
                } else {
                    mStatus = "Data store fail";
                }
            } else {
                // A matching row means nothing is written.
                cursor.close();
                closeDatabase();
                mStatus = "Product Name already available";
            }
        } catch (Exception e) {
            Log.e(TAG, "Error at addRecording(): " + e.getMessage());
            e.printStackTrace();
            closeDatabase();
            mStatus = "Data store fail";
        }
        return mStatus;
    }

    /**
     * Overwrites every column of the row whose id equals product.getId(). Answers product_update,
     * or the same failure message as addProduct.
     */
    public String UpdateProduct(Product product, Context cont) {
        Log.e(TAG, "***** ***** addRecording...");
        long rowsUpdated = 0;
        String mStatus = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(PRODUCT_NAME,product.getName());
            contentValues.put(PRODUCT_CATEGORY,product.getCategory());
            contentValues.put(PRODUCT_COLLECTION,product.getCollection());
            contentValues.put(PRODUCT_CONDITION,product.getCondition());
            contentValues.put(PRODUCT_LOCATION,product.getLocation());
            contentValues.put(PRODUCT_MODEL,product.getModel());
            contentValues.put(PRODUCT_MAKE,product.getMake());
            contentValues.put(PRODUCT_PUR_DATE,product.getPurchase_Date());
            contentValues.put(PRODUCT_PUR_PRICE,product.getPurchase_Price());
            contentValues.put(PRODUCT_PUR_FROM,product.getPurchased_From());
            contentValues.put(PRODUCT_QUANTITY,product.getQuantity());
            contentValues.put(PRODUCT_SERIAL_NUMBER,product.getSerial_Number());
            contentValues.put(PRODUCT_TAGS,product.getTags());
            contentValues.put(PRODUCT_VALUE,product.getValue());
            contentValues.put(PRODUCT_IMAGES,product.getImage());
            contentValues.put(PRODUCT_ID,product.getId());

            openDatabase();
            // The id is an int, so the WHERE clause holds a plain number; update returns the count
            // of changed rows, and 0, when no row has this id, gives the failure message.
            rowsUpdated = this.database.update(PRODUCT, contentValues,PRODUCT_ID +"="+ product.getId(), null);
            closeDatabase();
                if (rowsUpdated > 0) {
                    mStatus = cont.getResources().getString(R.string.product_update);
                } else {
                    mStatus = "Data store fail";
                }

        } catch (Exception e) {
            Log.e(TAG, "Error at addRecording(): " + e.getMessage());
            e.printStackTrace();
            closeDatabase();
            mStatus = "Data store fail";
        }
        return mStatus;
    }

    /**
     * Inserts a subcategory name under cat_id unless that cat_id already has one with the same
     * name; the same name under another cat_id is allowed. For example, with Garage under 1,
     * adding Garage to 1 returns the duplicate message, while adding it to 3 inserts a row.
     */
    public String addSubCategory(String name,int cat_id, Context cont) {
        Log.e(TAG, "***** ***** addRecording...");
        long rowInserted = 0;
        String mStatus = null;
        Cursor cursor;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(SUBCATEGORY_NAME,name);
            contentValues.put(SUBCATEGORY_CAT_ID,cat_id);

            openDatabase();
            String selectQuery =
                    "SELECT * FROM " + SUBCATEGORY_INFO
                            + " WHERE " + SUBCATEGORY_CAT_ID + " = " + cat_id + " AND "
                            +SUBCATEGORY_NAME + " = ?";
            // cat_id is concatenated as an int, while the name is bound, so any characters in it
            // are matched literally.
            cursor = this.database.rawQuery(selectQuery, new String[]{String.valueOf(name)});
            if (cursor.getCount() == 0) {
                cursor.close();
                rowInserted = this.database.insert(SUBCATEGORY_INFO, null, contentValues);
                closeDatabase();
                if (rowInserted != -1) {
                    mStatus = cont.getResources().getString(R.string.sub_cat_add);
                } else {
                    mStatus = "Data store fail";
                }
            } else {
                cursor.close();
                closeDatabase();
                mStatus = "Sub Category Name already available";
            }
        } catch (Exception e) {
            Log.e(TAG, "Error at addRecording(): " + e.getMessage());
            e.printStackTrace();
            closeDatabase();
            mStatus = "Data store fail";
        }
        return mStatus;
    }


}
