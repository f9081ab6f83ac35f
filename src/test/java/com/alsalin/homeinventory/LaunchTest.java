/*
 * Robolectric tests of start-up and of the category list. Constant.checkDB, run directly or by
 * SplashActivity, must copy the database asset to the app's database path when no file is there.
 * It must keep an existing file byte for byte, and leave no file when reading the asset fails. The
 * list tests run on that copy and check the rows, a row tap, and the message shown for an empty
 * table.
 */
package com.alsalin.homeinventory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alsalin.homeinventory.activity.CategoryActivity;
import com.alsalin.homeinventory.activity.SubCategoryActivity;
import com.alsalin.homeinventory.utilities.Constant;
import com.alsalin.homeinventory.utilities.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The launch copies the bundled database and opens the category list, which shows the bundled
 * categories.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void launchCopiesDatabaseThenOpensCategoryList() throws Exception {
        File db = context.getDatabasePath(DBHelper.DATABASE_NAME);
        // The file must be absent before the splash runs, so the bytes compared below can only
        // come from this launch.
        assertTrue(!db.exists());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Compares the whole contents, so a partial copy fails; try-with-resources closes the
        // asset stream.
        try (InputStream asset = context.getAssets().open(DBHelper.DATABASE_NAME)) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(db.toPath()));
        }
        Intent next = null;
        // The splash starts the next screen on a timer, so this polls up to 50 times at 100 ms,
        // about five seconds, and stops once an intent appears.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void existingDatabaseIsNeverOverwritten() throws Exception {
        File db = context.getDatabasePath(DBHelper.DATABASE_NAME);
        db.getParentFile().mkdirs();
        // Three bytes that form no database, written after mkdirs creates the folder; any copy by
        // checkDB would change them.
        Files.write(db.toPath(), new byte[]{1, 2, 3});

        Constant.checkDB(context);

        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(db.toPath()));
    }

    @Test
    public void failedCopyLeavesNoDatabaseForTheNextLaunchToSkip() {
        // The wrapper throws from getAssets, so the copy fails before reading anything; the test
        // declares no expected exception, so checkDB has to absorb the failure for the test to
        // pass.
        Constant.checkDB(new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                throw new IllegalStateException("assets unavailable");
            }
        });

        // Any file left at this path, even an empty one, would look like an existing database and
        // be kept by later launches.
        assertTrue(!context.getDatabasePath(DBHelper.DATABASE_NAME).exists());
    }

    @Test
    public void categoryListShowsBundledRowsAndOpensSubCategories() {
        Constant.checkDB(context);
        // checkDB runs first because this test opens the list without going through the splash.
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.conntent_main_recycle_list);

        assertEquals(5, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Locations", ((TextView) first.findViewById(R.id.cat_adapter_txt_name)).getText().toString());
        assertEquals("Where things are kept", ((TextView) first.findViewById(R.id.cat_adapter_txt_detail)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.conntent_main_txt_msg).getVisibility());

        // Row 1 is the bundled "Categories" category; its id and name travel as string extras,
        // with id "2".
        list.getChildAt(1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        assertEquals("Categories", next.getStringExtra("name"));
    }

    @Test
    public void categoryListWithoutRowsShowsMessage() {
        Constant.checkDB(context);
        // Flags 0 opens the file read-write; emptying Category makes the screen find no rows.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DBHelper.DATABASE_NAME).getPath(), null, 0);
        db.delete("Category", null, null);
        db.close();

        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.conntent_main_txt_msg).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.conntent_main_recycle_list).getVisibility());
    }
}
