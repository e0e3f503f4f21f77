package com.calmezo.view.viewpager;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Methods mirror a pager adapter contract: instantiateItem creates the page object for a position,
 * and isViewFromObject matches views back to it.
 */
public interface IPagerAdapter {
    void destroyItem(ViewGroup viewGroup, int i, Object obj);

    int getCount();

    Object instantiateItem(ViewGroup viewGroup, int i);

    boolean isViewFromObject(View view, Object obj);

    void restoreState(Parcelable parcelable, ClassLoader classLoader);

    Parcelable saveState();
}
