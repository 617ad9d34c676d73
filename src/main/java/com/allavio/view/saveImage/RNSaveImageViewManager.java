/*
 * Captures a React Native view as a PNG on external storage, either to save it or to hand it to a
 * share step, and reports the outcome to JavaScript as a "saveImageResult" device event. Setting
 * the saveImageAction or shareToWeixin prop starts the work. The bitmap is drawn on the calling
 * thread, then a background thread writes the file, asks the media scanner to index it, and posts
 * back to the main looper to emit "success" and dismiss the progress dialog. Failures go through
 * saveFailed, which emits "fail" and dismisses the same dialog field, and setReactContext must
 * have run before any event can be emitted.
 */
package com.allavio.view.saveImage;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.allavio.app.WXshare;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RNSaveImageViewManager
        extends ViewGroupManager<RNSaveImageView> {
    /**
     * Holds the most recently created view; each createViewInstance call overwrites it.
     */
    private RNSaveImageView _view;
    /**
     * Themed context of the last created view; the share path passes it to the media scanner.
     */
    private Context context;
    /**
     * Shared by both save paths and by saveFailed, which dismiss whichever dialog reference is
     * stored here when they run.
     */
    private ProgressDialog progressDialog;
    /**
     * The completion handlers and saveFailed call getJSModule on this, so it must be set through
     * setReactContext before a save finishes.
     */
    ReactApplicationContext reactContext;

    /**
     * Owner of the progress dialogs, and also passed to WXshare on a successful share.
     */
    private Context activityContext;

    public RNSaveImageViewManager(Context activityContext) {
        super();
        // 初始化方法
        this.activityContext = activityContext;
    }

    public void setReactContext(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }


    @Override
    public String getName() {
        // The name the JavaScript side uses to look up this native component.
        return "RNSaveImageViewAndroid";
    }

    /**
     * 返回一个在js端使用的视图实例，也就是在js-require()到的那个视图
     *
     * @param reactContext
     * @return
     */
    @Override
    protected RNSaveImageView createViewInstance(ThemedReactContext reactContext) {
        _view = new RNSaveImageView(reactContext);
        context = reactContext;
        return _view;
    }

    /*
    * 接受来自JS端的参数
    * */
    @ReactProp(name = "saveImageAction")
    public void setSaveImageAction(RNSaveImageView view, String saveImageAction) {
        Log.e("Native", "setSaveImage=============");

        // The prop value itself is ignored; each time React Native applies this prop, a new save
        // starts, using the context of the last created view.
        saveViewToPhoto(context, view);
    }

    @ReactProp(name="shareToWeixin")
    public void setShareToWeixin(RNSaveImageView view,String shareToWeixinJson){
        Log.e("Native","shareToWeixin=============" + shareToWeixinJson);
        try {
            // Expects JSON with "title", "desc" and an integer "shareType", e.g.
            // {"title":"A","desc":"B","shareType":1}; a missing key or malformed text throws
            // JSONException, which is only logged, so no dialog or event follows.
            JSONObject obj = new JSONObject(shareToWeixinJson);
            if(obj != null){
                sharePicToWeixin(obj.getString("title"),obj.getString("desc"),obj.getInt("shareType"),view);
            }else{
                Log.e("Native","shareToWeixin=============obj is null");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void sharePicToWeixin(final String title,final String desc,final int type,final RNSaveImageView view){
        Log.e("Native","shareToWeixinTimeLine=============");
        // Indeterminate and not cancelable, so it stays up until the main-thread handler or
        // saveFailed dismisses it.
        progressDialog = ProgressDialog.show(activityContext, "加载中...", "即将分享到微信...", true, false);
        //生成bitmap
        final Bitmap b;
        // Drawn here, before the worker thread starts, so the view is only touched on the caller's
        // thread.
        b = convertViewToBitmap(view);
        //开始存储
        new Thread() {
            @Override
            public void run() {
                if (b == null) {
                    Log.e("b", "b is null.........");
                }
                // Files go to a sample_share folder at the external storage root; mkdirs also
                // creates any missing parents.
                String path = Environment.getExternalStorageDirectory().getPath() + "/sample_share/";
                Log.e("path", path + "-----------");
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The millisecond timestamp keeps names apart; a time of 1234 ms gives
                // sample_share1234.png.
                final File file = new File(path + "sample_share" + new Date().getTime() + ".png");
                try {
                    if (!file.exists()) file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    Log.e("compress", "start compress~~~~~~~~~~");
                    // PNG is lossless, so the quality of 100 has no effect; a false return becomes
                    // an IOException so it reaches saveFailed.
                    if (!b.compress(Bitmap.CompressFormat.PNG, 100, fos)) throw new IOException("compress failed");
                    Log.e("compress", "complete compress~~~~~~~~~~");
                    // Bound to the main looper so the emit, the WXshare construction and the
                    // dismiss run on the UI thread.
                    final Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 0x00B) {
                                reactContext
                                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("saveImageResult", "success");

                                // Receives the absolute path of the PNG just written, along with
                                // title, desc and shareType.
                                new WXshare(activityContext,title,desc,file.getAbsolutePath(),type);

                                progressDialog.dismiss();
                            }
                        }
                    };
                    // The stream is closed and the bitmap recycled before success is signaled; b
                    // is not used after this point.
                    fos.close();
                    b.recycle();
                    // Registers the file with the media scanner so gallery apps can list it; with
                    // a null callback, completion of the scan is not awaited.
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                    // This code matches the check in handleMessage; any other value would be
                    // ignored there.
                    handler.sendEmptyMessage(0x00B);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    saveFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    saveFailed();
                }
            }
        }.start();
    }

    /**
     * 保存view到相册
     *
     * @param context
     * @param view
     */
    public void saveViewToPhoto(final Context context, final View view) {
        // Same flow as sharePicToWeixin, except for the folder and file name and that no share
        // step follows success.
        progressDialog = ProgressDialog.show(activityContext, "加载中...", "正在保存图片...", true, false);
        //生成bitmap
        final Bitmap b;
        b = convertViewToBitmap(view);
        //开始存储
        new Thread() {
            @Override
            public void run() {
                if (b == null) {
                    Log.e("b", "b is null.........");
                }
                // Saved to a separate album folder under the external storage root, with the file
                // named by the millisecond time alone.
                String path = Environment.getExternalStorageDirectory().getPath() + "/样例相册/";
                Log.e("path", path + "-----------");
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final File file = new File(path + new Date().getTime() + ".png");
                try {
                    if (!file.exists()) file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    Log.e("compress", "start compress~~~~~~~~~~");
                    if (!b.compress(Bitmap.CompressFormat.PNG, 100, fos)) throw new IOException("compress failed");
                    Log.e("compress", "complete compress~~~~~~~~~~");
                    final Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 0x00B) {
                                reactContext
                                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                        .emit("saveImageResult", "success");

                                progressDialog.dismiss();
                            }
                        }
                    };
                    fos.close();
                    b.recycle();
                    // Uses the context parameter here, not the field.
                    MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                    handler.sendEmptyMessage(0x00B);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    saveFailed();
                } catch (IOException e) {
                    e.printStackTrace();
                    saveFailed();
                }
            }
        }.start();
    }

    /**
     * 存储失败：关掉对话框，告诉js端
     */
    private void saveFailed() {
        // Posted to the main looper because the callers run on worker threads, and the dialog must
        // be dismissed on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("saveImageResult", "fail");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 生成bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap convertViewToBitmap(View view) {
        System.out.println("view.getMeasuredWidth--" + view.getMeasuredWidth() + "----");
        System.out.println("view.getMeasuredHeight-" + view.getMeasuredHeight() + "----");
        System.out.println("view.getWidth()-----" + view.getWidth() + "----");
        System.out.println("view.getHeight()-----" + view.getHeight() + "----");
        view.buildDrawingCache();
        // Sized from the measured dimensions, so the view must already be measured; createBitmap
        // throws IllegalArgumentException when either is zero. A 300x200 view gives a 300x200
        // ARGB_8888 bitmap of 4 bytes per pixel, 240000 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the whole view hierarchy into the bitmap on the calling thread.
        view.draw(canvas);
        return bitmap;
    }

}
