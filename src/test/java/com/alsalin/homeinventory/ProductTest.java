/*
 * Robolectric tests of the product form: adding with picks and a tag, refusing a duplicate name,
 * checking required fields in a fixed order, the date picker, tag suggestions, and editing. Shared
 * static helpers, also used by PhotoTest, open the form from the Kitchen grid, fill and save it,
 * and read the latest toast. Each step that posts work, such as a dialog, the suggestions or a
 * grid reload, is followed by idle so the main looper runs that work before the next check.
 */
package com.alsalin.homeinventory;

import static com.alsalin.homeinventory.SubCategoryTest.open;
import static com.alsalin.homeinventory.SubCategoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alsalin.homeinventory.activity.AddProductActivity;
import com.alsalin.homeinventory.activity.ProductActivity;
import com.alsalin.homeinventory.activity.SubCategoryActivity;
import com.alsalin.homeinventory.autocomplete.ContactsCompletionView;
import com.alsalin.homeinventory.model.Product;
import com.alsalin.homeinventory.model.SubCategory;
import com.alsalin.homeinventory.utilities.Constant;
import com.alsalin.homeinventory.utilities.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding a product with its picks and tag, editing it, and the tag suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DBHelper db;

    @Before
    public void setUp() {
        db = seed(context);
    }

    /** The launch's database with a sub-category in each group, and a second tag. */
    static DBHelper seed(Context context) {
        // The tests expect the five rows below to take ids 1 to 5 in this order, in groups 1, 2,
        // 3, 4 and 4. With "Big gift" present, typing "gi" tells a match on the start of a name
        // from a match anywhere in it.
        Constant.checkDB(context);
        DBHelper db = new DBHelper(context);
        db.addSubCategory("Kitchen", 1, context);
        db.addSubCategory("Tools", 2, context);
        db.addSubCategory("Winter", 3, context);
        db.addSubCategory("Gift", 4, context);
        db.addSubCategory("Big gift", 4, context);
        return db;
    }

    static void idle() {
        // Runs everything queued on the main looper, such as posted dialog and list work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(AddProductActivity form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    /**
     * Taps a picker field, lets its dialog open, then taps the given row of the dialog's list; row
     * 0 gives the group's first sub-category, for example Kitchen for location.
     */
    private static void pick(AddProductActivity form, int field, int row) {
        form.findViewById(field).performClick();
        idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_popup_recycle_list);
        list.getChildAt(row).performClick();
    }

    /** Types the start of a tag and waits for the suggestions. */
    private static ContactsCompletionView suggest(AddProductActivity form, String typed) throws InterruptedException {
        ContactsCompletionView tags = form.findViewById(R.id.activity_additem_cont_tags);
        tags.requestFocus();
        tags.append(typed);
        // Filtering is asynchronous, so this waits up to 50 times 20 ms for exactly one
        // suggestion, and returns anyway after about one second.
        for (int i = 0; i < 50 && tags.getAdapter().getCount() != 1; i++) {
            Thread.sleep(20);
            idle();
        }
        return tags;
    }

    /** Completes the typed tag as the keyboard's done key does. */
    private static void tag(AddProductActivity form, String typed) throws InterruptedException {
        // Relies on suggest having waited for the single suggestion, which the completion turns
        // into the token.
        suggest(form, typed).performCompletion();
        idle();
    }

    /** Fills every required field and picks the first location, category and collection. */
    static void fill(AddProductActivity form, String name) {
        // Fills the eight text fields the save checks and picks row 0 of each picker; with the
        // seed, that files the product under ids 1, 2 and 3.
        type(form, R.id.activity_additem_edt_name, name);
        type(form, R.id.activity_additem_edt_make, "Acme");
        type(form, R.id.activity_additem_edt_model, "K1");
        type(form, R.id.activity_additem_edt_serial_number, "S-9");
        type(form, R.id.activity_additem_edt_condition, "New");
        type(form, R.id.activity_additem_edt_purchase_form, "Shop");
        type(form, R.id.activity_additem_edt_quantity, "2");
        type(form, R.id.activity_additem_edt_purchaseprice, "30");
        pick(form, R.id.activity_additem_txt_sel_location, 0);
        pick(form, R.id.activity_additem_txt_sel_cat, 0);
        pick(form, R.id.activity_additem_txt_sel_collection, 0);
    }

    /** Saves the form; gives the toast shown, if any. */
    static String save(AddProductActivity form) {
        // The toast returned is the latest of the whole test, not only of this click, so null
        // means no toast has been shown yet.
        form.findViewById(R.id.activity_additem_txt_add).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    static AddProductActivity addForm() {
        // The grid for sub-category 1, Kitchen; its add button must start the form with type
        // "add".
        ProductActivity grid = open(ProductActivity.class, "id", "1", "name", "Kitchen", "catid", "1").get();
        grid.findViewById(R.id.activity_main_img_add).performClick();
        Intent add = shadowOf(grid).getNextStartedActivity();
        assertEquals("add", add.getStringExtra("type"));
        return Robolectric.buildActivity(AddProductActivity.class, add).setup().get();
    }

    private static List<String> counts(String categoryId) {
        // Opens a sub-category list for the given group with an empty name, and reads the status
        // text of the rows laid out (getChildCount), not of every adapter item.
        RecyclerView list = open(SubCategoryActivity.class, "id", categoryId, "name", "").get()
                .findViewById(R.id.conntent_main_recycle_list);
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            counts.add(text(list.getChildAt(i), R.id.cat_adapter_txt_status));
        }
        return counts;
    }

    @Test
    public void addedProductIsFiledUnderItsPicksAndTag() throws Exception {
        AddProductActivity form = addForm();
        fill(form, "Kettle");
        tag(form, "gi");
        // A null toast means the save passed validation and showed nothing; the form then
        // finishes.
        assertEquals(null, save(form));
        assertTrue(form.isFinishing());

        Product kettle = db.getProduct("1", "1").get(0);
        assertEquals("Kettle", kettle.getName());
        assertEquals("Acme", kettle.getMake());
        assertEquals(2, kettle.getQuantity());
        assertEquals("1", kettle.getLocation());
        assertEquals("2", kettle.getCategory());
        assertEquals("3", kettle.getCollection());
        assertEquals("4", kettle.getTags());
        // Filed by its tag: Gift, id 4, finds the kettle, and Big gift, id 5, does not.
        assertEquals(1, db.getProduct("4", "4").size());
        assertEquals(0, db.getProduct("4", "5").size());
        // Group 5 lists sub-categories across groups; each of the four rows laid out counts this
        // one product.
        assertEquals(List.of("1 Products", "1 Products", "1 Products", "1 Products"), counts("5"));

        RecyclerView cells = open(ProductActivity.class, "id", "4", "name", "Gift", "catid", "4").get()
                .findViewById(R.id.conntent_main_recycle_list);
        assertEquals("Kettle", text(cells.getChildAt(0), R.id.product_row_img_name));

        // A second product with the same name is refused with a toast; the form stays open and no
        // row is added.
        AddProductActivity again = addForm();
        fill(again, "Kettle");
        assertEquals("Product Name already available", save(again));
        assertTrue(!again.isFinishing());
        assertEquals(1, db.getProduct("1", "1").size());
    }

    @Test
    public void requiredFieldsAreCheckedInOrder() {
        AddProductActivity form = addForm();
        int[] fields = {R.id.activity_additem_edt_name, R.id.activity_additem_edt_make,
                R.id.activity_additem_edt_model, R.id.activity_additem_edt_serial_number,
                R.id.activity_additem_edt_condition, R.id.activity_additem_edt_purchase_form,
                R.id.activity_additem_edt_quantity, R.id.activity_additem_edt_purchaseprice};
        String[] toasts = {"Name", "Make", "Model", "Serial", "Condition", "Purchase Form", "Quantity", "Price"};
        // Each round saves, expects the toast naming the first empty field, then fills that field
        // with "1", so the next save must name the following field.
        for (int i = 0; i < fields.length; i++) {
            form.findViewById(R.id.activity_additem_txt_add).performClick();
            assertEquals("Please enter " + toasts[i], ShadowToast.getTextOfLatestToast());
            type(form, fields[i], "1");
        }
        int[] picks = {R.id.activity_additem_txt_sel_location, R.id.activity_additem_txt_sel_cat,
                R.id.activity_additem_txt_sel_collection};
        String[] names = {"Location", "Category", "Collection"};
        // The pickers come next in order; the loop ends after picking the collection without a
        // final save, so nothing is stored.
        for (int i = 0; i < picks.length; i++) {
            assertEquals("Please select " + names[i], save(form));
            pick(form, picks[i], 0);
        }
        assertEquals(0, db.getProduct("1", "1").size());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void purchaseDateIsPickedAsMonthDayYear() {
        AddProductActivity form = addForm();
        form.findViewById(R.id.activity_additem_txt_purchasedate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based here: updateDate(2024, 2, 7) is 7 March, shown as "03-07-2024"
        // with month and day padded to two digits.
        picker.updateDate(2024, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("03-07-2024", ((TextView) form.findViewById(R.id.activity_additem_txt_purchasedate)).getText().toString());
    }

    @Test
    public void tagSuggestionsStartWithWhatIsTypedAndARemovedTagIsNotStored() throws Exception {
        AddProductActivity form = addForm();
        // "gi" matches "Gift" ignoring case; "Big gift" holds "gi" only after its first word, so a
        // single suggestion shows that matching is on the name's start.
        ContactsCompletionView tags = suggest(form, "gi");
        ListAdapter suggestions = tags.getAdapter();
        assertEquals(1, suggestions.getCount());
        assertEquals("Gift", ((SubCategory) suggestions.getItem(0)).getName());

        tags.performCompletion();
        idle();
        // Removing the only token before saving must leave the stored tags empty.
        tags.removeObject(tags.getObjects().get(0));
        idle();
        fill(form, "Scarf");
        assertEquals(null, save(form));

        assertEquals("", db.getProduct("1", "1").get(0).getTags());
    }

    @Test
    public void editingTheNameUpdatesThatRowAndKeepsItsPicks() throws Exception {
        AddProductActivity added = addForm();
        fill(added, "Kettle");
        tag(added, "gi");
        // Saved with location Kitchen, category Tools, collection Winter and tag Gift, stored as
        // ids 1 to 4.
        save(added);
        ActivityController<ProductActivity> grid = open(ProductActivity.class, "id", "1", "name", "Kitchen", "catid", "1");
        RecyclerView cells = grid.get().findViewById(R.id.conntent_main_recycle_list);
        cells.getChildAt(0).performClick();
        // Tapping a grid cell starts the form with type "edit"; the form loads the tapped product,
        // which the test later finds in Constant.SELPRODUCT.
        Intent edit = shadowOf(grid.get()).getNextStartedActivity();
        assertEquals("edit", edit.getStringExtra("type"));

        AddProductActivity form = Robolectric.buildActivity(AddProductActivity.class, edit).setup().get();
        // Idle lets the form finish filling its fields and picker labels before they are read.
        idle();
        assertEquals("Kettle", ((EditText) form.findViewById(R.id.activity_additem_edt_name)).getText().toString());
        assertEquals("Kitchen", ((TextView) form.findViewById(R.id.activity_additem_txt_sel_location)).getText().toString());
        type(form, R.id.activity_additem_edt_name, "Steel kettle");
        assertEquals(null, save(form));
        assertTrue(form.isFinishing());

        List<Product> kitchen = db.getProduct("1", "1");
        assertEquals(1, kitchen.size());
        assertEquals("Steel kettle", kitchen.get(0).getName());
        // The id matches the product opened for editing, so the save updated that row rather than
        // adding one; the other picks stay unchanged.
        assertEquals(Constant.SELPRODUCT.getId(), kitchen.get(0).getId());
        assertEquals("2", kitchen.get(0).getCategory());
        assertEquals("3", kitchen.get(0).getCollection());
        assertEquals("4", kitchen.get(0).getTags());

        // Pausing and resuming the grid makes it reload, and idle lets the new list lay out.
        grid.pause().resume();
        idle();
        cells = grid.get().findViewById(R.id.conntent_main_recycle_list);
        assertEquals("Steel kettle", text(cells.getChildAt(0), R.id.product_row_img_name));
    }
}
