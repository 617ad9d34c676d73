/*
 * Builds a RelativeLayout holding an inflated layout with one ImageView and animates it by cycling
 * through ten drawable frames. startLoading resets the state and posts message 1; the handler
 * shows frame step, advances it through addStep and reposts itself while loading is true.
 * stopLoading clears the flag and any pending message.
 */
package com.veltezo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltezo.rnloading.R;

public class RNLoadingView extends RelativeLayout {

	public Context mContext;
	public boolean loading = false;
	public volatile int step = 0;
	public int addFlag = 1;
	int[] resources = new int[] {
			R.drawable.loading1,R.drawable.loading2,R.drawable.loading3,R.drawable.loading4,
			R.drawable.loading5,R.drawable.loading6,R.drawable.loading7,R.drawable.loading8,
			R.drawable.loading9,R.drawable.loading10
	};

	// Shows the current frame and schedules the next one, delayed by step squared
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mImage.setBackgroundResource(resources[step]);
				addStep();
				if (loading) {
					// The delay grows with the new frame index: step 3 waits 9 ms, step 9 waits 81
					// ms.
					sendEmptyMessageDelayed(1, (long)Math.pow(step,2) );
				}
			}
		}
	};
	private ImageView mImage;

	public RNLoadingView(Context context) {
		super(context);

		this.mContext = context;
		init();
	}

	public void init() {
		RelativeLayout view = (RelativeLayout) LayoutInflater
				.from(mContext).inflate(R.layout.loading_layout, null);

		mImage = view.findViewById(R.id.loading_img);

		addView(view);

	}

	public void startLoading() {
		loading = true;
		step = 0;
		addFlag = 1;
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, (long)Math.pow(step,2) );
	}

	public void stopLoading() {
		loading = false;
		step = 0;
		handler.removeMessages(1);
	}

	public void addStep() {
		// Bounces step between 0 and 9: reaching 9 flips addFlag to -1, so frames run
		// 0,1,...,9,8,...,0,1 and so on.
		step += addFlag;
		if (step == resources.length - 1){
			addFlag = -1;
		}else if (step == 0) {
			addFlag = 1;
		}
	}



}
