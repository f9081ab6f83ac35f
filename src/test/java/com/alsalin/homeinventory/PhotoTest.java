/*
 * Robolectric tests of the product photo on the add form. Each test opens the form on the seeded
 * database and taps the photo, then plays the other side. It grants or withholds permissions,
 * writes a JPEG to the camera's output Uri or answers the gallery's query with a file path, and
 * returns a result to the form. Checks fall on the Glide preview and on the centre pixel of the
 * image bytes saved with the product, compared per channel within a tolerance because JPEG is
 * lossy.
 */
package com.alsalin.homeinventory;

import static com.alsalin.homeinventory.ProductTest.addForm;
import static com.alsalin.homeinventory.ProductTest.fill;
import static com.alsalin.homeinventory.ProductTest.idle;
import static com.alsalin.homeinventory.ProductTest.save;
import static com.alsalin.homeinventory.SubCategoryTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alsalin.homeinventory.activity.AddProductActivity;
import com.alsalin.homeinventory.activity.ProductActivity;
import com.alsalin.homeinventory.model.Product;
import com.alsalin.homeinventory.utilities.Constant;
import com.alsalin.homeinventory.utilities.DBHelper;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The product photo from the camera or the gallery. The test plays both apps and the user's answer
 * to the permission request.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for every test, so each test seeds its database here.
     */
    private final DBHelper db = ProductTest.seed(context);

    /**
     * A flat 16 by 16 colour at quality 100, so the centre pixel stays near that colour after
     * compression; the stream is closed here.
     */
    private static void writeJpeg(OutputStream out, int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    /** Taps the photo with every permission granted; gives the camera-or-gallery dialog. */
    private static Dialog tapPhoto(AddProductActivity form) {
        // Permissions are granted before the tap so the form shows its dialog instead of asking;
        // idle runs the main looper's queued work so the dialog exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.sPermissions);
        form.findViewById(R.id.activity_additem_img_profile).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for Glide's preview: on a failed load it shows the launcher icon, no GlideDrawable. */
    private static void assertPreviewLoaded(ImageView photo) throws InterruptedException {
        // Up to 200 tries at 20 ms, about four seconds, idling each time so Glide's posted result
        // reaches the view.
        for (int i = 0; i < 200 && !(photo.getDrawable() instanceof GlideDrawable); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(photo.getDrawable() instanceof GlideDrawable);
    }

    /** Saves the filled form and gives the stored photo's colour. */
    private int savedColor(AddProductActivity form, String name) {
        fill(form, name);
        assertNull(save(form));
        Product saved = null;
        // Keeps the last row with the given name; if none matched, saved stays null and decoding
        // throws.
        for (Product p : db.getProduct("1", "1")) {
            if (p.getName().equals(name)) {
                saved = p;
            }
        }
        // Samples the centre pixel of whatever size the stored picture has.
        Bitmap stored = BitmapFactory.decodeByteArray(saved.getImage(), 0, saved.getImage().length);
        return stored.getPixel(stored.getWidth() / 2, stored.getHeight() / 2);
    }

    /**
     * The tolerance is 12 out of 255 on each of red, green and blue; alpha is not compared.
     */
    private static void assertNear(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }

    @Test
    public void missingPermissionsAreAskedForAndNothingOpens() {
        AddProductActivity form = addForm();
        form.findViewById(R.id.activity_additem_img_profile).performClick();
        idle();

        // With nothing granted, the tap must request every entry of sPermissions under
        // CAMERA_PERMISSIONS and open no dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(form).getLastRequestedPermission();
        assertEquals(Constant.CAMERA_PERMISSIONS, request.requestCode);
        assertArrayEquals(Constant.sPermissions, request.requestedPermissions);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void cameraPhotoIsPreviewedAndStoredAsJpeg() throws Exception {
        AddProductActivity form = addForm();
        ImageView photo = form.findViewById(R.id.activity_additem_img_profile);
        tapPhoto(form).findViewById(R.id.take_picture_txt_capture).performClick();

        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The form chooses the output Uri. The test writes a blue JPEG there and replies RESULT_OK
        // with an empty intent, so the form must read the picture from its own Uri.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(context.getContentResolver().openOutputStream(output), Color.BLUE);
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent());

        assertPreviewLoaded(photo);
        assertNear(Color.BLUE, savedColor(form, "Kettle"));
    }

    @Test
    public void cameraTapWithoutAnImageFolderKeepsTheForm() throws Exception {
        // Storage that is not there: a file stands where its folder would be.
        File storage = Environment.getExternalStorageDirectory();
        // delete only removes an empty folder; createNewFile returning true proves the path now
        // holds a file, so no image file can be made beneath it.
        storage.delete();
        assertTrue(storage.createNewFile());
        AddProductActivity form = addForm();
        tapPhoto(form).findViewById(R.id.take_picture_txt_capture).performClick();

        // Only that the form stays open is checked; nothing else is.
        assertTrue(!form.isFinishing());
    }

    @Test
    public void galleryPhotoIsPreviewedAndStoredAsJpeg() throws Exception {
        File picked = new File(context.getCacheDir(), "picked.jpg");
        writeJpeg(new FileOutputStream(picked), Color.RED);
        Uri media = Uri.parse("content://gallery/images/7");
        // The gallery result carries only a content Uri; this cursor answers a query on it with
        // the cache file's path in the DATA column.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(List.of(MediaStore.Images.ImageColumns.DATA));
        row.setResults(new Object[][]{{picked.getPath()}});
        AddProductActivity form = addForm();
        // The cursor is registered on the form's own resolver, for exactly this Uri.
        shadowOf(form.getContentResolver()).setCursor(media, row);
        ImageView photo = form.findViewById(R.id.activity_additem_img_profile);
        tapPhoto(form).findViewById(R.id.take_picture_txt_gallary).performClick();

        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The result goes back against the chooser intent, with the picked Uri as its data.
        shadowOf(form).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(media));

        assertPreviewLoaded(photo);
        assertNear(Color.RED, savedColor(form, "Kettle"));

        // An edit without a new photo keeps the stored one.
        byte[] stored = db.getProduct("1", "1").get(0).getImage();
        // Reopens the Kitchen grid and taps its first cell, which starts the form in edit mode;
        // saving with no new photo must leave the stored bytes identical.
        ProductActivity grid = open(ProductActivity.class, "id", "1", "name", "Kitchen", "catid", "1").get();
        ((RecyclerView) grid.findViewById(R.id.conntent_main_recycle_list)).getChildAt(0).performClick();
        AddProductActivity edit = Robolectric.buildActivity(AddProductActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        assertNull(save(edit));
        assertArrayEquals(stored, db.getProduct("1", "1").get(0).getImage());
    }

    @Test
    public void withoutPhotoTheLauncherIconIsStored() {
        // With no photo picked, the saved image is the launcher icon, and the test expects its
        // centre pixel at this colour.
        assertNear(Color.rgb(0xEF, 0x6C, 0x00), savedColor(addForm(), "Kettle"));
    }
}
