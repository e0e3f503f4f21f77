/*
 * Declares the page-adapter contract: page count, creating and destroying the object for each
 * position, matching a view to that object, and saving or restoring state.
 */
package com.calmezo.view.viewpager;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public interface IPagerAdapter {
    void destroyItem(ViewGroup container, int position, Object object);

    int getCount();

    Object instantiateItem(ViewGroup container, int position);

    boolean isViewFromObject(View view, Object object);

    void restoreState(Parcelable state, ClassLoader loader);

    Parcelable saveState();
}
