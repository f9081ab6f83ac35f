package com.alsalin.homeinventory.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.alsalin.homeinventory.model.Product;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App-wide constants and static helpers for database setup, permissions and camera output files.
 */
public class Constant {
    public static final String LOCAL_STORE_IMAGE_PATH = "Grossary";

    // Media file's types defined
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int CAMERA_PERMISSIONS = 3;
    /**
     * Static, so one product is shared by the whole process, and any caller can overwrite it.
     */
    public static  Product SELPRODUCT;

    /**
     * checkCameraPermissions reports success only when all three of these are granted.
     */
    public static String[] sPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Database Creation
     */
    public static void checkDB(Context context) {
        // The bundled asset is copied only when no file exists at the database path. An existing
        // file is never overwritten, so a changed asset does not replace it. Every exception is
        // logged and swallowed.
        try {
            // Assign destination of the database file, where DBHelper opens it
            String mFullPath = context.getDatabasePath(DBHelper.DATABASE_NAME).getPath();

            // DB Path
            String mPath = new File(mFullPath).getParent();

            Log.d("ContentValues", "***** ***** DestPath: " + mPath + ", FullPath: "
                    + mFullPath);

            File newPath = new File(mPath);
            File mFile = new File(mFullPath);

            // Make a path/directory for the database file
            if (!newPath.exists()) {
                newPath.mkdirs();
                newPath.createNewFile();
            }

            // Decide whether we need to recreate the database or not
            // The mFile should only exist if we have physical database
            if (!mFile.exists()) {
                // Call the method to copy the injected database
                CopyDB(mFullPath, context);
            }
        } catch (Exception e) {
            Log.e("ContentValues", "Error at checkDB(): " + e);
            e.printStackTrace();
        }
    }

    /**
     * Copies the asset named DBHelper.DATABASE_NAME byte for byte to the given path. Failures are
     * logged and not rethrown, despite the throws clause; the partial copy is deleted, so the next
     * checkDB copies again.
     */
    private static void CopyDB(String _DBFullPath, Context context)
            throws IOException {
        try {
            // Instantiate the OutputStream
            OutputStream mOutput = new FileOutputStream(_DBFullPath);

            // Copies in 1 KB chunks. read returns -1 at end of stream, which ends the loop.
            byte[] mBuffer = new byte[1024];
            int mLength;
            // Retrieve the raw file to as InputStream
            InputStream mInput = context.getAssets().open(DBHelper.DATABASE_NAME);

            // Transfer the byte from assets to android device internal storage
            while ((mLength = mInput.read(mBuffer)) > 0) {
                mOutput.write(mBuffer, 0, mLength);
                mOutput.flush();
            }

            // Flush and close the streaming object
            mInput.close();
            mOutput.flush();
            mOutput.close();
        } catch (Exception e) {

            Log.e("ContentValues", "Error at CopyDB(): " + e);
            e.printStackTrace();
            new File(_DBFullPath).delete();
        }
    }

    /**
     * Adds a leading zero below 10: 7 gives "07", and 12 stays "12".
     */
    public static String pad(int c) {
        return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
    }

    /**
     * Check the permission and request for permission
     *
     * @param context
     * @return boolean
     */
    public static boolean checkCameraPermissions(Activity context) {
        // Only the permissions not yet granted are collected, so the user is asked only for the
        // missing ones.
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p : sPermissions) {
            int result = ContextCompat.checkSelfPermission(context, p);

            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // The answer arrives later in the activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), CAMERA_PERMISSIONS);
            // false means a request is pending, not that it was denied.
            return false;
        } else {
            return true;
        }
    }

    /**
     * Create file
     *
     * @param type
     * @return File
     */
    private static File getOutputMediaFile(int type) {
        // Returns null when the directory cannot be made or the type is not MEDIA_TYPE_IMAGE. The
        // file itself is not created.
        try {
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                    + "/" + Constant.LOCAL_STORE_IMAGE_PATH);
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("Make directory", Constant.LOCAL_STORE_IMAGE_PATH + " directory");
                    return null;
                }
            }
            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            File mediaFile;
            if (type == Constant.MEDIA_TYPE_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            } else {
                return null;
            }
            return mediaFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param type     int
     * @param mContext Context
     * @return Uri, or null when getOutputMediaFile gives no file
     */
    public static Uri getOutputMediaFileUri(int type, Context mContext) {
        Uri path;
        File file = getOutputMediaFile(type);
        if (file == null) {
            path = null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = FileProvider.getUriForFile(mContext, "com.alsalin.homeinventory.fileprovider", file);
        } else {
            path = Uri.fromFile(file);
        }
        return path;
    }
}
