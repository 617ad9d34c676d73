/*
 * Uploads tracking data from one background looper thread, retrying failed uploads after a delay
 * and handing control back to TATracker when a batch is done. sendMessageToServer schedules an
 * attempt. Each attempt raises the retry counter and posts through HttpRequest, and on failure it
 * schedules itself again after TAConfig.TA_SEND_INTERVAL. Success, empty data or too many attempts
 * reset the counter and call sendMessageContinue so the next batch can start.
 */
package com.veltezo.tatracker.network;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.veltezo.app.ui.common.tautils.TATracker;
import com.veltezo.tatracker.config.TAConfig;
import com.veltezo.tatracker.utils.Utils;

public class SendTaInfoHandler extends Handler
{
	/**
	 * Counts attempts for the current batch; it is read and changed only inside runnables on the
	 * handler's thread.
	 */
	private int mReSendCount = 0;
	
	private static final int RESEND_COUNT = 3;
	
	private static SendTaInfoHandler mSendTaInfoHandler;
	
	private SendTaInfoHandler(Looper looper)
	{
		super(looper);
	}
	
	
	/**
	 * Starts the "sendTaInfo" thread on the first call and binds the handler to its looper, so
	 * every send runs off the caller's thread.
	 */
	public static SendTaInfoHandler getInstance()
	{
		if (mSendTaInfoHandler == null)
		{
			synchronized (SendTaInfoHandler.class)
			{
				if (mSendTaInfoHandler == null)
				{
					HandlerThread handlerThread = new HandlerThread("sendTaInfo");
					handlerThread.start();
					mSendTaInfoHandler = new SendTaInfoHandler(handlerThread.getLooper());
				}
			}
		}
		
		return mSendTaInfoHandler;
		
	}
	
	public void endLooper()
	{
		getLooper().quit();
	}
	
	public void sendMessageToServer(final byte[] data, long time)
	{
		postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{	
				mReSendCount ++;
				// Trace: attempts 1, 2 and 3 send; a fourth run makes the count 4 and gives up, so
				// a batch is sent at most three times.
				if(mReSendCount > RESEND_COUNT || data == null||data.length == 0)
				{
					Utils.log("重试三次失败,放弃开始下一轮");
					mReSendCount = 0;
					handlerWithTaManager();
				}
				else
				{
					Utils.log("开始发送Ta信息,第 "+mReSendCount+" 次");
					sendTaData(data);
				}
			}
		},time);
	}
	
	private void sendTaData(byte[] inputInfo)
	{   
		int state = new HttpRequest().SubmitPostData(TAConfig.URL_TA_PATH, inputInfo, "utf-8");
	     if(state == 1)
		 {
			 onTALoaded(true, null);
			    
		 }
		 else
		 {
			 onTALoaded(false, inputInfo);
		 }
     }
	
	private void onTALoaded(boolean success, byte[] inputInfo)
	{
		if(success)
		{  
			Utils.log("发送成功");
			mReSendCount = 0;
			handlerWithTaManager();
		}
		else
		{   
			Utils.log("发送失败,30s后 开始重试");
			sendMessageToServer(inputInfo,TAConfig.TA_SEND_INTERVAL);
		}	
	}
	
	private void handlerWithTaManager()
	{
		TATracker.getInstance().sendMessageContinue();
	}
	
}
