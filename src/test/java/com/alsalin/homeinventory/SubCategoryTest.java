/*
 * Robolectric tests of a group's sub-category list, the add-sub-category form, and a
 * sub-category's product grid, all on the bundled database copied by checkDB. Rows are inserted
 * through DBHelper, or through raw SQL for volume. Screens are opened with open, which builds the
 * intent a tapped row would send. Reloads are checked by pausing and resuming the screen and
 * idling the main looper.
 */
package com.alsalin.homeinventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalin.homeinventory.activity.AddSubCategoryActivity;
import com.alsalin.homeinventory.activity.ProductActivity;
import com.alsalin.homeinventory.activity.SubCategoryActivity;
import com.alsalin.homeinventory.model.Product;
import com.alsalin.homeinventory.utilities.Constant;
import com.alsalin.homeinventory.utilities.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * A category's sub-categories with their counts, adding one, and a sub-category's product grid.
 */
@RunWith(RobolectricTestRunner.class)
public class SubCategoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DBHelper db;

    @Before
    public void setUp() {
        // Copies the bundled database before DBHelper opens it, so each test starts from its
        // contents plus only the rows it adds itself.
        Constant.checkDB(context);
        db = new DBHelper(context);
    }

    /** Opens a screen as the tapped row of the screen before it does. */
    static <T extends android.app.Activity> ActivityController<T> open(Class<T> screen, String... extras) {
        // Extras come as key, value pairs, and an odd count throws ArrayIndexOutOfBoundsException
        // on the last key; setup() runs create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Only the name and the four filing fields are set; id stays null so the database assigns one,
     * and quantity is 0.
     */
    static Product product(String name, String location, String category, String collection, String tags) {
        Product p = new Product();
        p.setName(name);
        p.setLocation(location);
        p.setCategory(category);
        p.setCollection(collection);
        p.setTags(tags);
        return p;
    }

    @Test
    public void subCategoriesShowTheirProductCounts() {
        // Kitchen and Garage go into group 1 and Tools into group 2, taking ids 1, 2 and 3; Drill
        // is filed under location 2, Garage, and category 3, Tools.
        db.addSubCategory("Kitchen", 1, context);
        db.addSubCategory("Garage", 1, context);
        db.addSubCategory("Tools", 2, context);
        // addProduct reports success with the product_add string.
        assertEquals(context.getString(R.string.product_add), db.addProduct(product("Drill", "2", "3", "", ""), context));

        ActivityController<SubCategoryActivity> locations = open(SubCategoryActivity.class, "id", "1", "name", "Locations");
        RecyclerView list = locations.get().findViewById(R.id.conntent_main_recycle_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Kitchen", text(list.getChildAt(0), R.id.cat_adapter_txt_name));
        // Kitchen holds nothing and Garage holds the drill.
        assertEquals("0 Products", text(list.getChildAt(0), R.id.cat_adapter_txt_status));
        assertEquals("1 Products", text(list.getChildAt(1), R.id.cat_adapter_txt_status));

        // Group 5 lists all three sub-categories from both groups; rows 1 and 2 are Garage and
        // Tools, each counting the drill once.
        RecyclerView all = open(SubCategoryActivity.class, "id", "5", "name", "All").get()
                .findViewById(R.id.conntent_main_recycle_list);
        assertEquals(3, all.getAdapter().getItemCount());
        assertEquals("1 Products", text(all.getChildAt(1), R.id.cat_adapter_txt_status));
        assertEquals("1 Products", text(all.getChildAt(2), R.id.cat_adapter_txt_status));

        // The header's menu image closes the screen.
        locations.get().findViewById(R.id.main_header_img_menu).performClick();
        assertTrue(locations.get().isFinishing());
    }

    @Test
    public void listLongerThanOneCursorWindowIsShownWhole() {
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(context.getDatabasePath(DBHelper.DATABASE_NAME).getPath(), null, 0);
        raw.beginTransaction();
        // 2500 names of about 1010 characters each, roughly 2.5 MB, more than a default 2 MB
        // cursor window holds. The screen must therefore read past the first window to show every
        // row. One transaction commits all the inserts together.
        for (int i = 0; i < 2500; i++) {
            raw.execSQL("INSERT INTO SubCategory (Name, cat_id) VALUES (?, 1)", new Object[]{"Shelf " + i + " ".repeat(1000)});
        }
        raw.setTransactionSuccessful();
        raw.endTransaction();
        raw.close();

        RecyclerView list = open(SubCategoryActivity.class, "id", "1", "name", "Locations").get()
                .findViewById(R.id.conntent_main_recycle_list);
        assertEquals(2500, list.getAdapter().getItemCount());
    }

    @Test
    public void subCategoryListWithoutRowsShowsMessage() {
        // With nothing added, group 3 has no sub-categories, so the screen shows its message and
        // hides the list.
        SubCategoryActivity activity = open(SubCategoryActivity.class, "id", "3", "name", "Collections").get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.conntent_main_txt_msg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.conntent_main_recycle_list).getVisibility());
    }

    @Test
    public void addedSubCategoryShowsOnReturnAndNamesAreUniquePerCategory() {
        // Garage already exists in group 2, yet adding it to group 1 below must succeed: names are
        // unique only within a group.
        db.addSubCategory("Garage", 2, context);
        ActivityController<SubCategoryActivity> list = open(SubCategoryActivity.class, "id", "1", "name", "Locations");
        list.get().findViewById(R.id.activity_main_img_add).performClick();
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(AddSubCategoryActivity.class.getName(), add.getComponent().getClassName());
        // The add button passes the group id, "1", as the id extra.
        assertEquals("1", add.getStringExtra("id"));

        AddSubCategoryActivity form = Robolectric.buildActivity(AddSubCategoryActivity.class, add).setup().get();
        View save = form.findViewById(R.id.activity_add_subcat_txt_add_cat);
        // An empty name is refused with a toast before anything else.
        save.performClick();
        assertEquals("Please enter the Sub Category Name", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.activity_add_subcat_edt_cat)).setText("Garage");
        save.performClick();
        assertTrue(form.isFinishing());

        // Pause and resume reload the list; Garage is then its only row, with no products.
        list.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.get().findViewById(R.id.conntent_main_recycle_list);
        assertEquals("Garage", text(rows.getChildAt(0), R.id.cat_adapter_txt_name));
        assertEquals("0 Products", text(rows.getChildAt(0), R.id.cat_adapter_txt_status));

        // The same intent builds a second form; a repeated name in the same group is refused and
        // the form stays open.
        AddSubCategoryActivity again = Robolectric.buildActivity(AddSubCategoryActivity.class, add).setup().get();
        ((EditText) again.findViewById(R.id.activity_add_subcat_edt_cat)).setText("Garage");
        again.findViewById(R.id.activity_add_subcat_txt_add_cat).performClick();
        assertEquals("Sub Category Name already available", ShadowToast.getTextOfLatestToast());
        assertTrue(!again.isFinishing());
    }

    @Test
    public void productGridListsTheSubCategorysProductsAndReloads() {
        db.addSubCategory("Kitchen", 1, context);
        db.addSubCategory("Garage", 1, context);
        // Kettle is filed under location 1, Kitchen.
        db.addProduct(product("Kettle", "1", "", "", ""), context);
        RecyclerView locations = open(SubCategoryActivity.class, "id", "1", "name", "Locations").get()
                .findViewById(R.id.conntent_main_recycle_list);
        locations.getChildAt(0).performClick();
        // The row's context is the list activity, whose shadow holds the intent the tap started.
        Intent grid = shadowOf((android.app.Activity) locations.getContext()).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), grid.getComponent().getClassName());

        ActivityController<ProductActivity> kitchen = Robolectric.buildActivity(ProductActivity.class, grid).setup();
        RecyclerView cells = kitchen.get().findViewById(R.id.conntent_main_recycle_list);
        // The grid lays out two cells per row.
        assertEquals(2, ((GridLayoutManager) cells.getLayoutManager()).getSpanCount());
        assertEquals("Kettle", text(cells.getChildAt(0), R.id.product_row_img_name));

        // Added after the grid opened; pause, resume and idle reload the grid to two items.
        db.addProduct(product("Toaster", "1", "", "", ""), context);
        kitchen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        cells = kitchen.get().findViewById(R.id.conntent_main_recycle_list);
        assertEquals(2, cells.getAdapter().getItemCount());

        // Garage, id 2, has no products, so its grid shows the message.
        ProductActivity garage = open(ProductActivity.class, "id", "2", "name", "Garage", "catid", "1").get();
        assertEquals(View.VISIBLE, garage.findViewById(R.id.conntent_main_txt_msg).getVisibility());
    }
}
