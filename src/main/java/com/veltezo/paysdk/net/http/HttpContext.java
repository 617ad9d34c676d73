/*
 * Holds one process-wide Volley request queue and image loader, built by init and reached through
 * getInstance. Each init call replaces the instance with a new queue. The queue's HurlStack calls
 * rewriteUrl before every request, so setting the system property at run time redirects later
 * requests without rebuilding anything. The image loader reads and fills a small in-memory bitmap
 * cache through getBitmap and putBitmap.
 */
package com.veltezo.paysdk.net.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Sdk的网络请求环境: Volley请求队列和图片加载
 *
 */
public final class HttpContext implements HurlStack.UrlRewriter, ImageLoader.ImageCache {

    /** 系统属性: 设置后支付请求发往该服务器(如 http://127.0.0.1:8080), 代替所配置服务器的协议、主机和端口 */
    public static final String SERVER_PROPERTY = "paysdk.server";

    private static HttpContext sInstance;

    private final RequestQueue mRequestQueue;

    private final ImageLoader mImageLoader;

    /**
     * LruCache counts each entry as one by default, so this keeps up to 20 bitmaps and drops the
     * least recently used.
     */
    private final LruCache<String, Bitmap> mBitmapCache = new LruCache<String, Bitmap>(20);

    private HttpContext(Context context) {
        // Using the application context keeps the queue from holding a short-lived context alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(this));
        mImageLoader = new ImageLoader(mRequestQueue, this);
    }

    /**
     * 初始化, 由 TNPaySdk 初始化时调用
     *
     * @param context Context
     */
    public static void init(Context context) {
        sInstance = new HttpContext(context);
    }

    /**
     * 获取实例
     *
     * @return 实例, 初始化前为null
     */
    public static HttpContext getInstance() {
        return sInstance;
    }

    /**
     * 获取请求队列
     *
     * @return 请求队列
     */
    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * 添加请求到请求队列
     *
     * @param request 请求
     * @param <T> 请求结果类型
     */
    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    /**
     * 获取图片加载器
     *
     * @return 图片加载器
     */
    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    /**
     * 每次请求时读取 paysdk.server, 设置时把请求地址的协议、主机和端口换为它
     *
     * @param originalUrl 原请求地址
     * @return 实际请求地址
     */
    @Override
    public String rewriteUrl(String originalUrl) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return originalUrl;
        }
        int path = originalUrl.indexOf('/', originalUrl.indexOf("://") + 3);
        return server + (path < 0 ? "" : originalUrl.substring(path));
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mBitmapCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mBitmapCache.put(url, bitmap);
    }
}
