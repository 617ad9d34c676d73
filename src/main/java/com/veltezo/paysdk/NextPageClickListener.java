/*
 * Moves the activity's ViewPager, reached through the pager adapter, to the page after the
 * position captured when this listener was created.
 */
package com.veltezo.paysdk;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {

    final RealNamePagerAdapter pagerAdapter;
    final int position;

    NextPageClickListener(RealNamePagerAdapter pagerAdapter, int index) {
        this.pagerAdapter = pagerAdapter;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        pagerAdapter.activity.viewPager.setCurrentItem(position + 1);
    }
}
