/*
 * A ViewPager that shows one page per AssetUri through its own AssetImagePagerAdapter and keeps
 * optional previous/next buttons and a PagerIndicator in step with that list. Callers pass the
 * list with setMediaUrls and can swap the MediaViewProvider and the item-selected listener, both
 * forwarded to the adapter. Button visibility is recomputed when a page is selected, when buttons
 * are attached and when the list changes. The indicator is asked to re-measure on list changes,
 * because it reads its dot count from the adapter during measuring.
 */
package io.calvaza.app.views.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.listeners.NoOpPageChangeListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

public class AssetImagePager extends ViewPager {

    /**
     * Built with this pager, so the adapter registers its own page-change listener in its
     * constructor, before the listener added in this class's constructor.
     */
    private final AssetImagePagerAdapter adapter = new AssetImagePagerAdapter(this);
    private View previousButton;
    private View nextButton;
    private PagerIndicator pagerIndicator;

    public AssetImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        addOnPageChangeListener(new UpdatingActionsOnPageChangeListener());
    }

    /**
     * Example with three items: position 0 hides previous, position 2 hides next, position 1 shows
     * both; an empty list hides next and, with the current item then at 0, previous too.
     */
    private void refreshNavigationButtonVisibility(int position) {
        int itemCount = adapter.getCount();
        ViewUtils.setVisibility(previousButton, (position == 0) ? View.GONE : View.VISIBLE);
        ViewUtils.setVisibility(nextButton, (itemCount == 0 || position == itemCount - 1) ? View.GONE : View.VISIBLE);
    }

    public void attachIndicator(View indicator) {
        if (indicator instanceof PagerIndicator) {
            pagerIndicator = (PagerIndicator) indicator;
            pagerIndicator.attachPager(this);
        }
    }

    public void attachNavigationButtons(View previousButton, View nextButton) {
        // Each click moves one page from the current item; the views returned here are kept so
        // later visibility refreshes can reach them.
        this.previousButton = ViewUtils.setOnClickListener(previousButton, new OnClickListener() {
            @Override
            public void onClick(View view) {
                AssetImagePager.this.setCurrentItem(getCurrentItem() - 1);
            }
        });
        this.nextButton = ViewUtils.setOnClickListener(nextButton, new OnClickListener() {
            @Override
            public void onClick(View view) {
                AssetImagePager.this.setCurrentItem(getCurrentItem() + 1);
            }
        });
        // Applied at once so the buttons match the page already showing when they are attached.
        refreshNavigationButtonVisibility(getCurrentItem());
    }

    /**
     * When start is true the adapter asks the provider to start the view tagged with the current
     * item; nothing starts if that page has not been created yet.
     */
    public void setCurrentMedia(int currentMediaIndex, boolean start) {
        super.setCurrentItem(currentMediaIndex);
        if (start) {
            adapter.startCurrentView();
        }
    }

    public void setMediaUrls(List<AssetUri> mediaUris) {
        adapter.setAssetUris(mediaUris);
        refreshNavigationButtonVisibility(getCurrentItem());
        if (pagerIndicator != null) {
            // onMeasure is where the indicator reads the adapter count, so this layout request is
            // what updates its dots.
            pagerIndicator.requestLayout();
        }
    }

    public void setMediaViewProvider(MediaViewProvider mediaViewProvider) {
        adapter.setMediaViewProvider(mediaViewProvider);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<AssetUri> onItemSelectedListener) {
        adapter.setOnItemSelectedListener(onItemSelectedListener);
    }

    public class UpdatingActionsOnPageChangeListener extends NoOpPageChangeListener {
        private UpdatingActionsOnPageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {
            refreshNavigationButtonVisibility(position);
        }
    }
}
