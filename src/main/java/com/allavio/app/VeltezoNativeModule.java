/*
 * Exposes native Android actions to React Native JavaScript through one shared instance.
 * getInstance stores the first Context it is given and, in the two-argument form, the latest
 * ReactApplicationContext; every bridge method afterwards works through that static context. Calls
 * that can answer at once invoke the Callback they receive. Calls whose answer comes later park
 * the Callback in a public static field and return, so the result arrives only when that field is
 * invoked. Several methods write values into static fields of VeltezoApplication before starting
 * an Activity, and image sizes are probed either on fresh threads or on a five-thread pool.
 */
package com.allavio.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.allavio.baiduloc.Location;
import com.allavio.mipush.VeltezoApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.veltezo.app.ui.common.tautils.TATracker;
import com.veltezo.paysdk.PaymentActivity;
import com.veltezo.paysdk.model.AppType;
import com.veltezo.paysdk.model.PayReq;
import com.veltezo.paysdk.model.SdkMode;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class VeltezoNativeModule extends BaseJavaModule {
    /**
     * Eager single instance; the private constructor leaves getInstance as the only way to obtain
     * it.
     */
    private static final VeltezoNativeModule mVeltezoNativeModule = new VeltezoNativeModule();
    /**
     * First Context passed to either getInstance overload; later ones are ignored. Every method
     * that starts an Activity, reads packages or shows a toast dereferences it, so getInstance
     * must run before those bridge calls.
     */
    private static Context mContext;
    /**
     * Overwritten on every two-argument getInstance call, unlike mContext.
     */
    private static ReactApplicationContext mReactContext;
    /**
     * Each callback field below holds the Callback handed over by its bridge method, and a later
     * call replaces the earlier one (watchOnResumeCallback keeps the first instead). This class
     * never invokes them.
     */
    public static Callback mRegCallback;
    public static Callback mCityCallback;
    public static Callback mCallback;
    public static Callback mWXshareCallback;
    public static Callback mWXloginCallback;
    public static Callback mScanCodeCallback;
    public static Callback pictureCallback;
    public static Callback schemeCallback;
    public static Callback watchOnResumeCallback;
    /**
     * Unbounded queue feeding the pool; clearExcecute drops tasks still waiting in it, not ones
     * already running.
     */
    BlockingQueue<Runnable> bqueue = new LinkedBlockingQueue<Runnable>();
    /**
     * Five fixed threads with an unbounded queue, so a sixth pending image probe waits in bqueue
     * instead of being rejected.
     */
    ThreadPoolExecutor pool = new ThreadPoolExecutor(5,5,0, TimeUnit.MILLISECONDS,bqueue);

    public Location mlocation;

    private VeltezoNativeModule(){}

    /**
     * Sets mContext only while it is still null, so the first non-null context is kept for the
     * life of the process; the same instance is returned every time.
     */
    public static VeltezoNativeModule getInstance(Context context){
        if(mContext == null){
            mContext = context;
        }
        return mVeltezoNativeModule;
    }

    /**
     * Called from VeltezoNativePackage.createNativeModules.
     */
    public static VeltezoNativeModule getInstance(Context context, ReactApplicationContext reactContext){
        mReactContext = reactContext;
        if(mContext == null){
            mContext = context;
        }
        return mVeltezoNativeModule;
    }

    @Override
    public String getName() {
        // Name under which JavaScript reaches this module through NativeModules.
        return "VeltezoNativeModule";
    }

    @ReactMethod
    public void showNativeActivity(Callback callback) {

    }

    @ReactMethod
    public void DesEncode(String str, Callback callback){
        // DESCoder is built twice here, once for the log line and once for the value passed to the
        // callback.
        Log.i("-----",""+ new DESCoder("YOUR_DES_KEY").encrypt(str));
        callback.invoke(new DESCoder("YOUR_DES_KEY").encrypt(str));
    }

    @ReactMethod
    public void Md5Encode(String str, Callback callback){
        callback.invoke(MD5Coder.appCode(str));
    }

    @ReactMethod
    public void isQQAppInstalled(Callback callback){
        // Answers with the strings "yes" or "no"; any exception from the package scan, such as
        // mContext still being null, also yields "yes".
        try{
            if(VeltezoNativeModule.isQQClientAvailable(mContext)){
                callback.invoke("yes");
            }else{
                callback.invoke("no");
            }
        }catch(Exception e){
            callback.invoke("yes");
        }
    }

    @ReactMethod
    public void openApp(int i, String url){
        // Selector from JavaScript: 1 opens an SMS composer with url as the message body, 2 and 3
        // open fixed URI schemes and ignore url, and any other value does nothing.
        switch (i){
            case 1:
                Intent mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setType("vnd.android-dir/mms-sms");
                // Android requires NEW_TASK when an Activity is started from a non-Activity
                // context.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("sms_body", url);
                mContext.startActivity(mIntent);
                break;
            case 2:
                String weixinurl = "weixin://";
                Intent weixinIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weixinurl));
                weixinIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(weixinIntent);
                break;
            case 3:
                String qqurl = "mqqwpa://";
                Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqurl));
                qqIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(qqIntent);
        }
    }
    @ReactMethod
    public void qqContact(String qqnum){
        // When the package checked by isQQClientAvailable is absent, nothing happens and
        // JavaScript gets no signal. For example, qqnum 12345 ends the URI with uin=12345.
        if(isQQClientAvailable(mContext)){
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqnum;
            Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            qqIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(qqIntent);
        }
    }
    @ReactMethod
    public void phoneContact(String phonenum){
        Uri phoneuri = Uri.parse("tel:"+phonenum);
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        Intent phoneintent = new Intent(Intent.ACTION_DIAL,phoneuri);
        phoneintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(phoneintent);
    }

    @ReactMethod
    public void linkAndroid(String hrefurl){
        // Any URI string from JavaScript is opened with ACTION_VIEW; if no installed app handles
        // it, startActivity throws ActivityNotFoundException.
        Uri linkuri = Uri.parse(hrefurl);
        Intent linkintent = new Intent(Intent.ACTION_VIEW,linkuri);
        linkintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(linkintent);
    }

    @ReactMethod
    public static void CopyAndroid(String content){
        // Surrounding whitespace is trimmed before copying; a null content throws before anything
        // reaches the clipboard.
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    @ReactMethod
    public void isWeixinAvilible(Callback callback){
        PackageManager packageManager = mContext.getPackageManager();// 获取packagemanager
        // Scans every installed package and answers true on the first exact package-name match,
        // otherwise false.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    callback.invoke(true);
                    return;
                }
            }
        }
        callback.invoke(false);
    }

    @ReactMethod
    public static void  WXShare(String weburl, String desc, String title, String image, String type, Callback callback){
        // The share values travel through static VeltezoApplication fields rather than Intent
        // extras, so they are set before WXshare starts its Activity, and a second share
        // overwrites them.
        mWXshareCallback = callback;
        VeltezoApplication.mwebpageUrl = weburl;
        VeltezoApplication.mdesc = desc;
        VeltezoApplication.mtitle = title;
        VeltezoApplication.mImage = image;
        VeltezoApplication.mtype = type;
        new WXshare(mContext);
    }

    @ReactMethod
    public static void  WXlogin(Callback callback){
        mWXloginCallback = callback;
        new WXlogin(mContext);
    }

    @ReactMethod
    public void pushSwitch(boolean mark,Callback callback){
        // true registers for push and parks the callback in mRegCallback, the same field
        // getMiPushRegId uses, so the later of the two calls wins. false unregisters, and the
        // callback is neither stored nor invoked.
        if(mark == true){
            mRegCallback = callback;
            // The cast assumes the application class is VeltezoApplication; any other class throws
            // ClassCastException.
            VeltezoApplication mVeltezoApplication = ((VeltezoApplication) mContext.getApplicationContext());
            mVeltezoApplication.registerPush();
        }else{
            VeltezoApplication mVeltezoApplication = ((VeltezoApplication) mContext.getApplicationContext());
            mVeltezoApplication.unRegisterPush();
        }
    }

    @ReactMethod
    public void getCityname(Callback callback){
        // Location counts as unknown only when the city is null and latitude is exactly 0.0, and
        // then the callback is parked. A null city with a nonzero latitude still answers at once.
        if(VeltezoApplication.mcityname == null&&VeltezoApplication.mLatitude == 0.0){
            mCityCallback = callback;
        }else{
            callback.invoke(VeltezoApplication.mcityname,VeltezoApplication.mLatitude,VeltezoApplication.mLongitude,VeltezoApplication.locationDesc);
        }
    }
    @ReactMethod
    public void OnReceiveMessage(Callback callback){
        mCallback = callback;

    }

    public static Callback bundleLoadCallback;

    @ReactMethod
    public void bundleLoadComplete() {
        // Invokes bundleLoadCallback once per call if it is set; exceptions are printed and
        // swallowed so the JavaScript call does not fail.
        try {
            if (bundleLoadCallback != null) {
                bundleLoadCallback.invoke();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getDeviceId(Callback callback){
        callback.invoke(VeltezoApplication.deviceId);
    }

    @ReactMethod
    public void getVersionName(Callback callback){
        // Answers with two arguments: the name first, then the code.
        callback.invoke(VeltezoApplication.versionName,VeltezoApplication.versionCode);
    }

    @ReactMethod
    public void getMiPushRegId(Callback callback){
        // Answers at once when a registration id is known, otherwise parks the callback in
        // mRegCallback.
        if(VeltezoApplication.regId==null){
            mRegCallback=callback;
        }else{
            callback.invoke(VeltezoApplication.regId);
        }
    }

    @ReactMethod
    public void exitApplication() {
        System.exit(0);
    }

    @ReactMethod
    public void TAPageLog(String fromPageName,String toPageName){
        Log.e("TAPageLog","fromPageName: " + fromPageName);
        Log.e("TAPageLog","toPageName: " + toPageName);
        TATracker.getInstance().sendTaPageInfo(fromPageName, toPageName);
    }

    /**
     * Not exposed to JavaScript. Polls once a second on its own thread until
     * VeltezoApplication.regId is non-null, then invokes the callback from that thread. An
     * interrupt is printed and the loop keeps going, so it only ends once an id appears.
     */
    public void getRegId(final Callback callback) {
        new Thread() {
            @Override
            public void run() {
                while (VeltezoApplication.regId == null) {
                    Log.e("com.allavio.app", "getRegId==========");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("com.allavio.app", VeltezoApplication.regId);
                callback.invoke(VeltezoApplication.regId);
            }
        }.start();
    }

    /**
     * Same scan as isWeixinAvilible, matching a different package name.
     */
    public static boolean isQQClientAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
            return false;
    }

    @ReactMethod
    public void sendGA(String ScreenMsg){
        VeltezoApplication application = (VeltezoApplication) mContext.getApplicationContext();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(ScreenMsg);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @ReactMethod
    public void sendGAEvent(String Category,String ScreenMsg,String share){
        VeltezoApplication application = ((VeltezoApplication) mContext.getApplicationContext());
        Tracker mTracker = application.getDefaultTracker();
        // Parameters map crosswise: Category becomes the tracker's screen name, ScreenMsg the
        // event category and share the event action. The screen name stays set on the tracker for
        // later hits.
        mTracker.setScreenName(Category);
        mTracker.send(new HitBuilders.EventBuilder().setCategory(ScreenMsg).setAction(share).build());
    }

    @ReactMethod
    public void ScanCode(Callback callback)
    {
        // The scan result can reach JavaScript only through mScanCodeCallback; a new scan replaces
        // any pending callback.
        mScanCodeCallback = callback;
        Intent ScanCodeintent = new Intent(mContext,MipcaActivityCapture.class);
        ScanCodeintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(ScanCodeintent);
    }

    @ReactMethod
    public void schemeCheck(Callback callback)
    {
        // Delivers a pending scheme URL once and clears it, so a second call with no new URL parks
        // its callback in schemeCallback.
        if(VeltezoApplication.schemeUrl!=null){
            callback.invoke(VeltezoApplication.schemeUrl);
            VeltezoApplication.schemeUrl=null;
        }else {
            schemeCallback = callback;
        }
    }

    @ReactMethod
    public void clearExcecute(){
        // Removes only getBitmapQuen work still queued; running threads, and getBitmapSize probes
        // on their own threads, still finish and call back.
        bqueue.clear();
    }

    public static boolean statevalue = false;

    /**
     * Builds the same header-only size probe as getBitmapSizeRush but returns the Thread without
     * starting or queueing it.
     */
    private Thread getDecodeRunnable(final String url, final Callback callback, final String tag){
        return new Thread(){
            public void run(){
                BitmapFactory.Options options = new BitmapFactory.Options();
                // 不读取像素数组到内存中，减少内存消耗
                options.inJustDecodeBounds = true;
                try {
                    URL _url = new URL(url);
                    InputStream in = _url.openStream();
                    // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight.
                    // On a bad URL or an IO error the exception is printed, and the callback still
                    // runs with the unfilled values.
                    BitmapFactory.decodeStream(in, null, options);
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("Test", "Bitmap Width == " + options.outWidth);
                Log.e("Test", "Bitmap Height == " + options.outHeight);
                if(callback == null)
                    Log.e("getDecodeRunnable", "callback is null");
                // 经过计算得出outWidth和outHeight

                callback.invoke(options.outWidth, options.outHeight, tag == null?"":tag);
            }
        };
    }

    @ReactMethod
    public void getBitmapSize(final String url, final Callback callback){
            // The probe starts at once on a new thread, outside the pool, and the callback
            // receives an empty tag.
            getBitmapSizeRush(url,null,true,callback);
    }

    @ReactMethod
    public void getBitmapQuen(final String url, final String tag, final Callback callback){
            // The probe goes through the five-thread pool, so at most five run together and
            // clearExcecute can drop waiting ones. The tag is echoed back so JavaScript can match
            // replies that finish in any order.
            getBitmapSizeRush(url,tag,false,callback);
     }

    /**
     * Opens the URL, decodes only the image bounds, and answers with width, height and tag, where
     * a null tag becomes the empty string. immediately chooses between a new thread and
     * pool.execute; in the pool case the Thread object serves only as a Runnable.
     */
    public void getBitmapSizeRush(final String url, final String tag, boolean immediately, final Callback callback){
        Thread decodeThread = new Thread(){
            public void run(){
                BitmapFactory.Options options = new BitmapFactory.Options();
                // 不读取像素数组到内存中，减少内存消耗
                options.inJustDecodeBounds = true;
                try {
                    URL _url = new URL(url);
                    InputStream in = _url.openStream();
                    BitmapFactory.decodeStream(in, null, options);
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e("Test", "Bitmap Width == " + options.outWidth);
                Log.e("Test", "Bitmap Height == " + options.outHeight);
                if(callback == null)
                    Log.e("getDecodeRunnable", "callback is null");
                // 经过计算得出outWidth和outHeight

                callback.invoke(options.outWidth, options.outHeight, tag == null?"":tag);
            }
        };
        // 立即执行，或排入线程池
        if(immediately)
            decodeThread.start();
        else
            pool.execute(decodeThread);
    }

    /**
     * Last toast shown; it is cancelled before the next one, so rapid messages replace each other
     * instead of queueing.
     */
    private Toast mToast;
    @ReactMethod
    public void showToast(String msg) {
        // The message is dropped when no context has been supplied yet.
        if (mContext != null) {
            int duration = Toast.LENGTH_SHORT;
            if (mToast != null) {
                mToast.cancel();
            }
            mToast = Toast.makeText(mContext, msg, duration);
            mToast.show();
        }
    }

    /**
     * volatile makes the stored callback visible to whichever thread later reads it; this class
     * never invokes it.
     */
    public static volatile Callback payCallback;

    @ReactMethod
    public void doPay(String payreqjson, Callback callback){
        Log.e("VeltezoNativeModule doPay", payreqjson + "-------------");
        payCallback = callback;

        // The SDK app type is set before the payment Activity starts. Gson parses payreqjson into
        // PayReq, which is passed as a Serializable extra under "payReq".
        SdkMode.setAppType(AppType.DI_FENG);
        PayReq mPayReq = VeltezoApplication.gson.fromJson(payreqjson, PayReq.class);
        Log.e("doPay", VeltezoApplication.gson.toJson(mPayReq) + "-------------------");
        // Launched with startActivityForResult and request code 1 on mContext cast to
        // MainActivity, so here the stored context must be that Activity, unlike the flag-based
        // starts elsewhere.
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, PaymentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payReq", mPayReq);
        mIntent.putExtras(bundle);
        ((MainActivity)mContext).startActivityForResult(mIntent, 1);
    }

    @ReactMethod
    public void setJSVersion(String version){
        // Stores the JavaScript version statically and stamps it on the analytics tracker as the
        // app version for later hits.
        VeltezoApplication application = ((VeltezoApplication) mContext.getApplicationContext());
        VeltezoApplication.jsVersion = version;
        Tracker mTracker = application.getDefaultTracker();

        Log.e("VeltezoNativeModule","version-----------"+version);
        mTracker.setAppVersion(version);
    }

    @ReactMethod
    public void getDeviceInfoCallBack(Callback callback){
        WritableMap mWritableMap = Arguments.createMap();
        mWritableMap.putString("deviceName", Build.MODEL);
        mWritableMap.putString("systemName", "Android");
        mWritableMap.putString("systemVersion", Build.VERSION.RELEASE);
        // versionCode is sent as a string field, the same value getVersionName returns as its
        // second argument.
        mWritableMap.putString("versionCode", VeltezoApplication.versionCode);
        callback.invoke(mWritableMap);
    }

    @ReactMethod
    public void pickImage(Callback callback){
        // The picked image reaches JavaScript only through pictureCallback; the picker is reached
        // through mContext cast to MainActivity.
        pictureCallback  = callback;

        ((MainActivity)mContext).getPickImageUtil().pickPicture();
    }

    @ReactMethod
    public void restartApp(){
        Intent mIntent = new Intent();
        // setPackage keeps the broadcast inside this app. sendBroadcast only queues it before
        // System.exit ends the process.
        mIntent.setAction("veltezo.allavio.restartApp");
        mIntent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(mIntent);
        System.exit(0);
    }

    @ReactMethod
    public void isDebug(Callback callback){
        // Always answers false; a null callback is ignored.
        if(callback != null)
            callback.invoke(false);
    }

    /**
     * Later registrations are dropped, unlike the other callback fields, which keep the newest.
     */
    @ReactMethod
    public void watchOnResume(Callback callback){

        // 只保留第一次注册的 callback
        if(watchOnResumeCallback == null)
            watchOnResumeCallback = callback;
    }

}
