/*
 * Hosts a ViewPager in a Weex component. The inner adapter supplies exactly ten pages, each a
 * button labelled with its index. instantiateItem and destroyItem add and remove these buttons as
 * plain views and log each call. Selecting a page shows a short toast with its position.
 */
package com.milavan.one.hybrid.common.component;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXViewpager extends WXComponent<ViewPager> {

    public static final String TAG = "WXViewpager";

    public WXViewpager(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    public ViewPager initComponentHostView(@NonNull Context context) {
        ViewPager viewPager = new ViewPager(context);
        viewPager.setAdapter(new FragmentPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
               // The toast uses the context passed to initComponentHostView, so moving to the
               // third page shows "ha: 2".
               Toast.makeText(context, "ha: "+position, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return viewPager;
    }

    public class FragmentPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 10;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // This works because instantiateItem returns the button it added, so each page's key
            // and its view are the same object.
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as gone after a data change, so
            // notifyDataSetChanged destroys and rebuilds all pages.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            Log.i(TAG, "destroyItem position: " + position + " ,view: " + object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Log.i(TAG, "instantiateItem position: " + position + " ,view: " + container);
            Button button = new Button(getContext());
            button.setText("Pager "+position);
            container.addView(button);
            return button;
        }
    }
}
