/*
 * Tracks page views and events for analytics, keeping two shared records: the page being visited
 * and the page it was reached from. When a new page is recorded, the visit record is first copied
 * into the from record and then overwritten. Page views are sent with type "0" and events with
 * type "1" through doSecondBuildAndSendTo, which can save to the SD card and then builds a TAInfo
 * message and queues it on TAManager. Each message carries a cookie string that includes a session
 * count kept in shared preferences, and the count moves up after thirty minutes without a session
 * read.
 */
package com.veltezo.app.ui.common.tautils;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.widget.Toast;

import com.veltezo.tatracker.config.TAConfig;
import com.veltezo.tatracker.config.TaExtraInfoContext;
import com.veltezo.tatracker.eventtype.TaEventType;
import com.veltezo.tatracker.eventtype.TaNewEventType;
import com.veltezo.tatracker.model.protobuf.TAInfo;
import com.veltezo.tatracker.model.protobuf.TAInputInfo;
import com.veltezo.tatracker.utils.BaseTaMappingUtils;
import com.veltezo.tatracker.utils.TaInfoUtils;
import com.veltezo.tatracker.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;

class MainTracker extends TaBase {
    public MainTracker(Context c) {
        super();
        // Keeps the application context, which is later used for preferences, screen size, the
        // cookie and sending.
        mContext = c.getApplicationContext();
    }

    @Override
    public final void onFragmentCreate(final String activityHashCode,
            final String activityName, final String fragmentName, final String pageAndParams,
                                       final int isKilled, final long happenTime) {
        // Without an activity name or a page string, nothing is recorded or sent.
        if (Utils.isNullOrEmpty(activityName) || Utils.isNullOrEmpty(pageAndParams)) {
            return;
        }

        // The activity hash matches the last one seen, so only a fragment change counts as a new
        // page; an empty or unchanged fragment name produces nothing.
        if (activityHashCode.equals(mCurrentActivity)) { // 同一个activity，fragment创建
            if (Utils.isNullOrEmpty(fragmentName) || fragmentName.equals(mVisitInfo.fragment)) {
                return; // 不产生新的页面并且fragment也相同的话不统计
            }
            // The current visit must be copied into the from record before initAllInfo overwrites
            // it, otherwise fu and vu would both name the new page.
            mFromInfo.resetAllInfo(mVisitInfo);
            mVisitInfo.initAllInfo(activityName, fragmentName, pageAndParams, happenTime);
            sendScreen();
        } else { // 不同的activity创建
            // Remembering the new hash makes later fragment callbacks from this activity take the
            // same-activity branch.
            mCurrentActivity = activityHashCode;
            // 保存当前的fragmentName
            if (isKilled == 0) { // app正常切换到前台，activity界面发生变换
                // The visit record is empty only before the first page is recorded, so on the
                // first page the from record stays empty and fu is sent as an empty string.
                if (!Utils.isNullOrEmpty(mVisitInfo.activity)) { // 重启不会到达此处，第一次app启动走这里的else逻辑
                    mFromInfo.resetAllInfo(mVisitInfo);
                }
                mVisitInfo.initAllInfo(activityName, fragmentName, pageAndParams, happenTime);
                sendScreen();
            } else {
                // 先更新当前页面的的值，由于activity先于fragment执行，fragment的请求后进入，回退时先触发此事件
                mVisitInfo.initAllInfo(activityName, fragmentName, pageAndParams, happenTime);
            }
        }
    }

    @Override
    void onScreenOnResume(final String activityHashCode, final String activityName,
                          final String fragmentName, final String pageAndParams, final long happenTime){
        // Only a resume into a different activity changes state; passing false leaves the from
        // record untouched, and replaceCurrentScreen sends nothing.
        if(!activityHashCode.equals(mCurrentActivity)){
            replaceCurrentScreen(activityHashCode, activityName, fragmentName, pageAndParams, false ,happenTime);
        }
    }

    @Override
    public final void replaceCurrentScreen(String activityHashCode, String activityName,
            String fragmentName, String pageAndParams, boolean isScreenToScreen,final long happenTime) {
        if (Utils.isNullOrEmpty(activityName) || Utils.isNullOrEmpty(pageAndParams)) {
            return;
        }
        // Unlike onFragmentCreate, this only updates the records and never calls sendScreen.
        mCurrentActivity = activityHashCode;
        if (isScreenToScreen) { // 来自两个页面之间的跳转

            mFromInfo.resetAllInfo(mVisitInfo);
        }
        mVisitInfo.initAllInfo(activityName, fragmentName, pageAndParams, happenTime);
    }

    @Override
    public String getJumpEi(){
        // Hands out the stored jump event string once and clears it, so a second call gets an
        // empty string until sendNewTaEvent stores another.
        String ei = JUMPEI;
        JUMPEI = "";
        return ei;
    }

    private void sendScreen() {
        // Sends a page view of type "0" built from the current from and visit records; when LOG_ON
        // is set, both pages are also shown in a toast and logged.
        if (mContext != null) {
            if(TAConfig.LOG_ON){
                Toast.makeText(mContext,"$$$fu is "+mFromInfo.pageAndParams+"\n"
                        +"$$$vu is "+mVisitInfo.pageAndParams,Toast.LENGTH_LONG).show();
                Utils.log("$$$fu is "+mFromInfo.pageAndParams+"\n"
                        +"$$$vu is "+mVisitInfo.pageAndParams);
            }
            doSecondBuildAndSendTo(mContext.getApplicationContext(),"0", mFromInfo.pageAndParams,
                    mVisitInfo.pageAndParams, "");
        }
    }

    @Override
    public final void sendTaEvent(Context c, TaEventType eventType, String eventValue,final long happenTime) {
        String cityCode = TaExtraInfoContext.get().getDefaultStartCityCode();
        // For example, city code "200", event name "click" and value "/x" give
        // "/无线/Android/200/click/x", which is sent as the visited page with an empty from page.
        eventValue = "/无线/Android" + "/" + cityCode
          + "/" + eventType.getName() + eventValue;
        doSecondBuildAndSendTo(c.getApplicationContext(), "1", "", eventValue, "");
    }

    @Override
    public void sendNewTaEvent(Context c,boolean isJumpEi, TaNewEventType eventType, final long happenTime, String... params) {
        String ev = eventType.getName();
        // ei first holds only the joined parameters; it is then combined with the event name, and
        // that combined string is the one stored and sent.
        String ei = BaseTaMappingUtils.assembleTaEventString(params);
        String whole_ei = BaseTaMappingUtils.assembleTaEventString(ev,ei);
        if(TAConfig.LOG_ON){
            Toast.makeText(c.getApplicationContext(),"$$$ev is "+ev+"\n"
                +"$$$ei is "+whole_ei+"\n"
                +"$$$vu is "+ mVisitInfo.pageAndParams,Toast.LENGTH_LONG).show();
            Utils.log("$$$vu is "+mVisitInfo.pageAndParams+",fullContent is "+whole_ei);
        }
        ei = BaseTaMappingUtils.assembleTaEventString(ev,ei);
        // A jump event keeps the string for getJumpEi, and any other event clears it.
        JUMPEI = isJumpEi?ei:"";
        doSecondBuildAndSendTo(c.getApplicationContext(),"1",mFromInfo.pageAndParams , mVisitInfo.pageAndParams, ei);
    }

    @Override
    public void sendTaPageInfo(String fromPageName,String visitPageName){
        // An empty fromPageName falls back to the recorded from page; the visit page is used as
        // given, and if it is empty nothing is sent.
        doSecondBuildAndSendTo(mContext.getApplicationContext(),"0", Utils.isNullOrEmpty(fromPageName)?mFromInfo.pageAndParams:fromPageName,
                visitPageName, "");
    }

    @Override
    void sendTaEventInfo(Context c, String fromPageName, String visitPageName, String eventInfo) {
        // Sends an event with caller-supplied pages and does not read or change the from and visit
        // records.
        doSecondBuildAndSendTo(c.getApplicationContext(), "1", fromPageName, visitPageName, eventInfo);
    }

    @Override
    void sendRnPageName(String activityHashCode, String activityName, String fragmentName,
                             String pageAndParams, long happenTime) {
        // Only acts when the hash matches the current activity; it replaces the visit record
        // without moving it into the from record, so the page view sent keeps the earlier fu.
        if(activityHashCode.equals(mCurrentActivity)){
            mVisitInfo.initAllInfo(activityName, fragmentName, pageAndParams, happenTime);
            sendScreen();
        }
    }

    @Override
    boolean isRemoteServiceMode() {
        return false;
    }


    private void doSecondBuildAndSendTo(Context appContext, String taType,
                                               String fromPageInfo, String visitPageInfo, String eventInfo){
        // Saving to the SD card comes before the send checks, so records are saved even when
        // sending is off or the visit page is empty.
        if (TAConfig.SAVE_TO_SD) {
            TaWriteInfoToSDCard.get(appContext).saveTaInfoToSD(taType, fromPageInfo, visitPageInfo, eventInfo);
        }
        if (!TAConfig.SEND_ON)return;

        if(Utils.isNullOrEmpty(visitPageInfo))return; // 当vu为空的时候不统计

        // A null from page becomes an empty string, because URLEncoder.encode in buildTaInfo
        // throws on null.
        fromPageInfo = Utils.isNullOrEmpty(fromPageInfo)?"":fromPageInfo;

        TAInfo taInfo = buildTaInfo(appContext, taType, fromPageInfo, visitPageInfo, eventInfo);
        //将数据加入ta统计队列中，底层封装
        TAManager.getTAManagerInstance().addTaSend(appContext, taInfo);
    }

    private TAInfo buildTaInfo(Context appContext,String taType,String fromPageInfo,String toPageInfo,String eventInfo){
        // The locale gives la as language and country joined by a dash, for example "en" and "US"
        // become "en-US".
        Locale locale = Locale.getDefault();
        TAInfo taInfo = null;
        try {
            //底层组包工具方法，该包为公共包，一些无需每次请求都需要发送的数据写入其中各个builder中
            TAInfo.Builder builder = new TAInfo.Builder()//
                .userInfo(TaInfoUtils.getUserInfo())//
                .clientInfo(TaInfoUtils.getClientInfo(appContext))//
                .deviceInfo(TaInfoUtils.getDeviceInfo(appContext));

            // The common user, client and device part is built first because getCookie reads
            // userInfo and deviceInfo from it; newBuilder then copies that message and adds the
            // per-request ta block.
            taInfo = builder.build();

            //该部分内容为每次请求都需要产生的新数据，非常驻信息
            TAInputInfo taInputInfo = new TAInputInfo.Builder()//
                .bv(Utils.getCurrentVersionName(mContext))//
                .bt(TA_APPLICATION_TYPE)//
                .lg(String.valueOf(System.currentTimeMillis()))//
                .la(locale.getLanguage() + "-" + locale.getCountry())//
                .os(TA_OS_TYPE)//
                .sr(Utils.getScreenHeight(mContext) + "*" + Utils.getScreenWidth(mContext))//
                .ev(taType)//
                .fu(URLEncoder.encode(fromPageInfo, "utf-8"))//
                .vu(URLEncoder.encode(toPageInfo, "utf-8"))//
                .ei(eventInfo)//
                .sid(Utils.getSID(String.valueOf(System.currentTimeMillis())))//
                .co(getCookie(taInfo))
                .build();

            taInfo = taInfo.newBuilder().ta(taInputInfo).build();
        }catch (UnsupportedEncodingException e) {
            Utils.log("encode error, unsupport encode type");
            taInfo = null;
        } catch (Exception e) {
            Utils.log("build ta info error");
            taInfo = null;
        }
        return taInfo;
    }

    /**
     * Per-instance flag: only the first cookie this tracker builds carries the block of device
     * details.
     */
    private boolean mFirstSend = true;
    private String getCookie(TAInfo taInfo) {
        String imei = Utils.getOnlyImei(mContext);

        StringBuilder co = new StringBuilder();
        // Fields are name=value pairs separated by semicolons; _taca joins three current-time
        // readings and the session count with dots, such as t.t.t.3.
        co.append("tuniuuser_id=").append(taInfo.userInfo.userId).append(";");
        co.append("_taca=").append(System.currentTimeMillis()).append(".").append(System.currentTimeMillis())
            .append(".").append(System.currentTimeMillis()).append(".").append(getSession(mContext)).append(";");
        co.append("veltezo_partner=");
        co.append(Base64.encodeToString(
            (TaExtraInfoContext.get().getPartner() + ", , ,").getBytes(),
            Base64.DEFAULT)).append(";");

        co.append("_tact=").append(
            Base64.encodeToString(TaExtraInfoContext.get().getToken().getBytes(), Base64.DEFAULT))
            .append(";");
        co.append("device_finger=").append(
            Base64.encodeToString(TaExtraInfoContext.get().getFingerPrint().getBytes(), Base64.DEFAULT))
            .append(";");

        // Each getSession call also rewrites the stored timestamp, so building one cookie
        // refreshes the session twice.
        co.append("_tacb=").append(Base64.encodeToString(getSession(mContext).getBytes(), Base64.DEFAULT))
            .append(";");
        co.append(";client_type=").append(TaExtraInfoContext.get().getClientType()).append(";");
        co.append("gps=").append(TaExtraInfoContext.get().getLng()).append(",")
            .append(TaExtraInfoContext.get().getLat()).append(";");
        co.append("imei=").append(imei).append(";");
        co.append("bookCity=").append(taInfo.userInfo.bookCity).append(";");
        co.append("locationCity=").append(taInfo.userInfo.locationCity);
        // Model, OS, network, CPU, brand, architecture and RAM are sent once, and clearing the
        // flag leaves them out of later cookies.
        if (mFirstSend) {
            co.append(";model=").append(taInfo.deviceInfo.model);
            co.append(";osVersion=").append(taInfo.deviceInfo.os);
            co.append(";mac=").append(taInfo.deviceInfo.networkInfo.mac);
            co.append(";networkType=").append(taInfo.deviceInfo.networkInfo.networkType);
            co.append(";carrier=").append(taInfo.deviceInfo.networkInfo.carrier);
            co.append(";cpuModel=").append(TaInfoUtils.getCpuName());
            co.append(";systemName=").append(Build.BRAND);
            co.append(";processorType=").append(System.getProperty("os.arch"));
            co.append(";ram=").append(TaInfoUtils.getRamSize()).append("M");
            mFirstSend = false;
        }

        // Base64.DEFAULT output ends with a newline, which this replace strips from every encoded
        // field in the string.
        return co.toString().replace("\n", "");
    }

    /**
     * The same count is returned as long as calls keep arriving within the interval, because each
     * call stores a fresh timestamp.
     */
    @Override
    public String getSession(Context c) {
        // 会话超时时间：30分钟
        return setSession(c,1800000L);
    }

    @Override
    public String setSession(Context c,long timeInterval) {
        if (mContext == null) {
            mContext = c;
        }

        // The stored value has the form "<last time in ms>;<count>"; when nothing is stored, the
        // count starts at "1".
        String taSession = Utils.getSharedPreferences(KEY_TA_SESSION,mContext);
        String session = TA_SESSION_DEFAULT;
        if (Utils.isNullOrEmpty(taSession)) {
            session = updateSession(TA_SESSION_DEFAULT);

        } else {
            String[] items = taSession.split(";");
            long lastSubmit = Long.valueOf(items[0]).longValue();
            Calendar current = Calendar.getInstance();
            long now = current.getTimeInMillis();
            Calendar last = Calendar.getInstance();
            last.setTimeInMillis(lastSubmit);
            // Example: stored "T;3" and now is T + 2000000, which is more than 1800000, so the
            // count becomes "4" and "now;4" is stored; at T + 1000000 it stays "3" and only the
            // time is renewed.
            if (now - lastSubmit > timeInterval) {
                session = String.valueOf(Utils.getInteger(items[1], 1) + 1);
                session = updateSession(session);
            } else {
                session = updateSession(items[1]);
            }
        }
        return session;
    }

    private String updateSession(String session) {
        // Stores the current time together with the given count, so every session read also renews
        // the timestamp.
        Utils.setSharedPreferences(KEY_TA_SESSION,System.currentTimeMillis() + ";" + session,mContext);
        return session;
    }

    @Override
    public String getActivityScreenName() {
        // Returns the from page, not the page now visited.
        return mFromInfo.pageAndParams;
    }

    @Override
    public String getMto() {
        // Returns the page now visited.
        return mVisitInfo.pageAndParams;
    }


    /**
     * Holds one page record: activity, fragment, page string and happen time.
     */
    static class TaItemInfo {
        String activity;
        String fragment;
        String pageAndParams;
        long happenTime;
        /**
         * Copies all four fields from another record; the callers use it to shift the visit record
         * into the from record.
         */
        void resetAllInfo(TaItemInfo info) {
            activity = info.activity;
            fragment = info.fragment;
            pageAndParams = info.pageAndParams;
            happenTime = info.happenTime;
        }
        void initAllInfo(String activityName, String fragmentName, String pageAndParams, long happenTime) {
            activity = activityName;
            fragment = fragmentName;
            this.pageAndParams = pageAndParams;
            this.happenTime = happenTime;
        }
    }

    /**
     * Hash of the activity last seen, compared with incoming hashes to tell a fragment change from
     * an activity change.
     */
    private String mCurrentActivity = "";

    private final String TA_APPLICATION_TYPE = "tuniuandroid";
    private final String TA_OS_TYPE = "Android";

    private Context mContext;

    private final String KEY_TA_SESSION= "key_ta_session";
    private final String TA_SESSION_DEFAULT = "1";

    /**
     * These are static, so every MainTracker instance shares the same from, visit and jump state,
     * while mCurrentActivity and mFirstSend belong to each instance.
     */
    private static TaItemInfo mFromInfo = new TaItemInfo();
    private static TaItemInfo mVisitInfo = new TaItemInfo();
    private static String JUMPEI ="";

}
