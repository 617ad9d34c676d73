/*
 * Shows the steps for opening the down-payment service as four pages in a ViewPager, with one
 * CircleView per page used as a progress marker. initContentView gathers the four circles and
 * inflates the four page layouts in the same order, so circle i belongs to page i. While the user
 * swipes, onPageScrolled fills the next page's circle in step with the swipe offset. Page
 * selection and scroll-state changes are left empty.
 */
package com.veltezo.paysdk;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltezo.paysdk.view.CircleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首付开通:输入实名认证，个人信息、工作信息
 *
 */
public class OpenShoufuActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;

    /**
     * Tab选项卡的页面
     */
    List<View> pageViews;
    
    Button button;

    // 每一个tab对应的cicleView
    private List<CircleView> tabCircles = new ArrayList<CircleView>();

    private PagerAdapter pagerAdapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.sdk_activity_open_shou_fu);
    }

    @Override
    protected void initHeaderView() {
        ((TextView) findViewById(R.id.sdk_tv_header_title)).setText(R.string.sdk_shou_fu_title);
    }

    @Override
    protected void initContentView() {
        // Circles are added in tab order; their index must line up with the page index that
        // onPageScrolled receives.
        tabCircles.add((CircleView) findViewById(R.id.sdk_id_tab_01));
        tabCircles.add((CircleView) findViewById(R.id.sdk_id_tab_02));
        tabCircles.add((CircleView) findViewById(R.id.sdk_id_tab_03));
        tabCircles.add((CircleView) findViewById(R.id.sdk_id_tab_04));
        // 查找到LayoutInflater
        LayoutInflater mLi = getLayoutInflater();
        // The inflater from LayoutInflater.from(this) replaces the one just taken from
        // getLayoutInflater.
        mLi = LayoutInflater.from(this);
        
        // view pager
        pageViews = new ArrayList<View>();
        // Pages are inflated with a null parent, so they are not attached to any view when they
        // are added to pageViews.
        pageViews.add(mLi.inflate(R.layout.sdk_view_shou_fu_real_name, null));
        pageViews.add(mLi.inflate(R.layout.sdk_view_shou_fu_personal_info, null));
        pageViews.add(mLi.inflate(R.layout.sdk_view_shou_fu_work_info, null));
        pageViews.add(mLi.inflate(R.layout.sdk_view_shou_fu_personal_info, null));
        pagerAdapter = new RealNamePagerAdapter(this);
        viewPager = (ViewPager) findViewById(R.id.sdk_view_pager);
        viewPager.setAdapter(pagerAdapter);
        // Registering this activity sends swipe progress to onPageScrolled.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 滑动时填充下一个tab的进度
        if (positionOffset > 0) {
            // positionOffset runs from 0 to 1 while moving from page "position" to the next one.
            // Halfway from page 0 to page 1 (0.5), the second circle is set to 50. When the pager
            // is at rest the offset is 0 and no circle changes.
            tabCircles.get(position + 1).setProgress(positionOffset * 100);
        }
        
    }

    @Override
    public void onPageScrollStateChanged(int page) {
        
    }

    @Override
    public void onPageSelected(int page) {
        
    }
}
