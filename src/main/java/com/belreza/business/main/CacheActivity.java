/*
 * Keeps a static list of activities that added themselves, so code elsewhere can finish every open
 * instance of one class. An entry stays until finishSingleActivityByClass removes it; nothing else
 * removes entries.
 */
package com.belreza.business.main;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 缓存打开过的Activity，便于在别的页面按类关闭它们（如修改密码、退出登录后关闭设置页和首页）。
 * 只是静态工具类，不是页面。
 */
public class CacheActivity {
    public static List<Activity> activityList = new ArrayList<Activity>();

    /**
     * 加入缓存
     */
    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 关闭该类的所有缓存实例并移出缓存，已经关闭的直接移出
     */
    public static void finishSingleActivityByClass(Class<?> cls) {
        // The iterator's remove allows dropping entries inside the loop; removing from the list
        // directly would throw ConcurrentModificationException.
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Matches the exact class only, so subclasses of cls stay open and cached.
            if (activity.getClass().equals(cls)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                iterator.remove();
            }
        }
    }
}
