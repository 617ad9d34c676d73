/*
 * Pages through the activity's prepared list of views, adding each to the container when ViewPager
 * creates it and removing it when destroyed; the page view itself is the key object. Creating a
 * page wires that page's next button to advance to the following page. It also stores the button
 * in activity.button, which therefore holds the button of the page instantiated most recently.
 */
package com.veltezo.paysdk;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

class RealNamePagerAdapter extends PagerAdapter {

    final OpenShoufuActivity activity;

    RealNamePagerAdapter(OpenShoufuActivity openShoufuActivity) {
        super();
        activity = openShoufuActivity;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return activity.pageViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView(activity.pageViews.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View iView = activity.pageViews.get(position);
        container.addView(iView);
        activity.button = (Button) iView.findViewById(R.id.sdk_btn_next_real_name);
        activity.button.setOnClickListener(new NextPageClickListener(this, position));
        return iView;
    }
}
