// Stand-in for AndroidX's PagerAdapter (androidx.viewpager is an AAR): the pages a ViewPager shows.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike AndroidX's PagerAdapter, this stub has no notifyDataSetChanged or data-set observers.
 */
public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem");
    }

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }
}
