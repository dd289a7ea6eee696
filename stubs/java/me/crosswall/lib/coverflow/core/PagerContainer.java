// Replacement for the cover-flow library's PagerContainer: a frame around the ViewPager the layout declares in it.
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout {
    private ViewPager viewPager;

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewPager) viewPager = (ViewPager) getChildAt(i);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** A tap on the container reports the pager's current page. */
    public void setPageItemClickListener(final PageItemClickListener pageItemClickListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pageItemClickListener.onItemClick(v, viewPager.getCurrentItem());
            }
        });
    }
}
