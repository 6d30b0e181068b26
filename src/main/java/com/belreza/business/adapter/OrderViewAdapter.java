/*
 * Feeds a ViewPager from a fixed list of pages that were inflated beforehand. instantiateItem adds
 * the page at a position to the container and returns that same View as the page key, and
 * destroyItem removes it again, so pages are never rebuilt and keep their state.
 */
package com.belreza.business.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 订单页ViewPager的适配器：页面是事先inflate好的View，切换时只添加/移除，不重建。
 */
public class OrderViewAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public OrderViewAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds only because instantiateItem returns the page View itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }
}
