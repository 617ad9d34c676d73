/*
 * Lets a tracked page supply the path head and the screen name used for its tracking, built from
 * resources, page name and intent.
 */
package com.veltezo.app.ui.common.tautils;

import android.content.Intent;
import android.content.res.Resources;

/**
 * 页面的TA映射规则，由需要统计的页面提供
 */
public interface TaMappingInterface {
    /**
     * @return 页面的路径头部，为null时该页面替换当前页面而不产生新的跳转
     */
    String getHead(Resources resources, String pageName);

    String getScreenName(Resources resources, String pageName, Intent intent, String packageName);
}
