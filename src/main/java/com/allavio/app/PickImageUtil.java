/*
 * Opens the system gallery picker and turns the URI of the picked image into a file path for
 * VeltezoNativeModule.pictureCallback. MainActivity forwards its activity results here; results
 * with another request code, a cancel, no data or no waiting callback are ignored.
 */
package com.allavio.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.Callback;

/**
 * 从相册选图：选中图片的路径回复 VeltezoNativeModule.pictureCallback。
 */
public class PickImageUtil {
    public static final int REQUEST_PICK_IMAGE = 2;

    private final Activity mActivity;

    public PickImageUtil(Activity activity) {
        mActivity = activity;
    }

    public void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = VeltezoNativeModule.pictureCallback;
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null || callback == null) {
            return;
        }
        // Cleared before invoking so the callback is used once and a later pick must register a
        // new one.
        VeltezoNativeModule.pictureCallback = null;
        callback.invoke(getPath(data.getData()));
    }

    /** content:// 的图片经 content resolver 查出文件路径，file:// 直接取路径 */
    private String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = mActivity.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            // With no cursor, the path part of the URI is returned as it is.
            return uri.getPath();
        }
        try {
            // An empty cursor gives null, and a missing DATA column throws.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
