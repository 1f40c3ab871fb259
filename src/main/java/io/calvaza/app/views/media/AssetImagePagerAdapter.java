/*
 * Supplies the pages of an AssetImagePager: each AssetUri becomes a view made by the current
 * MediaViewProvider, tagged with its position and routed to one click handler that reports the
 * asset to the selection listener. The tag links the parts, since startCurrentView and the inner
 * pause listener find pages with findViewWithTag. Replacing the list rebuilds every page, and the
 * inner listener pauses the page that was left once a swipe settles.
 */
package io.calvaza.app.views.media;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.calvaza.app.injectors.views.media.MediaViewProviderInjector;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.listeners.NoOpPageChangeListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

class AssetImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

    private final AssetImagePager assetImagePager;
    private final List<AssetUri> assetUris = new ArrayList<>();
    /**
     * Both collaborators start with defaults, so they are non-null until a setter replaces them.
     */
    private OnItemSelectedListener<AssetUri> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();
    private MediaViewProvider mediaViewProvider = MediaViewProviderInjector.defaultMediaViewProvider();

    public AssetImagePagerAdapter(AssetImagePager assetImagePager) {
        this.assetImagePager = assetImagePager;
        assetImagePager.addOnPageChangeListener(new UpdateOldView());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object assetView) {
        container.removeView((View) assetView);
    }

    @Override
    public int getCount() {
        return assetUris.size();
    }

    @Override
    public int getItemPosition(Object assetView) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, so
        // position tags always refer to the current list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object assetView) {
        // The object returned by instantiateItem is the view itself, so identity is the whole
        // test.
        return view == assetView;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The provider may return null for an asset type it does not handle; an empty view is
        // used in that case.
        View mediaView = mediaViewProvider.createViewFor(container.getContext(), assetUris.get(position));
        if (mediaView == null) {
            mediaView = new View(container.getContext());
        }
        mediaView.setOnClickListener(this);
        // Stored as an Integer; findViewWithTag compares with equals, so lookups by the boxed
        // getCurrentItem value match.
        mediaView.setTag(position);
        container.addView(mediaView);
        return mediaView;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof Integer) {
            Integer position = (Integer) view.getTag();
            // Guards against a click on a view whose tagged position lies outside the current
            // list.
            if (position < 0 || position >= assetUris.size()) {
                return;
            }
            AssetUri selectedItem = assetUris.get(position);
            if (selectedItem != null) {
                onItemSelectedListener.onItemSelected(view, selectedItem, position);
            }
        }
    }

    public void setAssetUris(List<AssetUri> mediaUris) {
        assetUris.clear();
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not reach the pager until this is called again.
        assetUris.addAll(mediaUris);
        notifyDataSetChanged();
    }

    public void setMediaViewProvider(MediaViewProvider mediaViewProvider) {
        this.mediaViewProvider = mediaViewProvider;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<AssetUri>
                                                  onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void startCurrentView() {
        View currentView = assetImagePager.findViewWithTag(assetImagePager.getCurrentItem());
        if (currentView != null) {
            mediaViewProvider.onViewStart(currentView);
        }
    }

    // Pauses the previously selected page once scrolling has settled.
    public class UpdateOldView extends NoOpPageChangeListener {

        /**
         * Starts at 0 to match the page shown first.
         */
        private int lastPosition = 0;
        private int positionToPause = -1;

        private UpdateOldView() {
        }

        @Override
        public void onPageSelected(int position) {
            // Example: swiping from page 0 to page 1 sets positionToPause to 0 and lastPosition to
            // 1, and the idle state then pauses the view tagged 0.
            positionToPause = lastPosition;
            lastPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    final View viewToPause = assetImagePager.findViewWithTag(positionToPause);
                    if (viewToPause != null) {
                        // The pause is posted to the view's queue instead of running inside the
                        // scroll-state callback.
                        viewToPause.post(new Runnable() {
                            @Override
                            public void run() {
                                mediaViewProvider.onViewPause(viewToPause);
                            }
                        });
                    }
                    // Reset so a later idle state with no new selection pauses nothing; tags are
                    // never negative, so -1 matches no page.
                    positionToPause = -1;
                    break;
            }
        }
    }
}
