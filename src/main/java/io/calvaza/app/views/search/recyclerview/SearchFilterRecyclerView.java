/*
 * A horizontal strip of search filters that owns its adapter and passes the listener and
 * repository setters through to it. The constructor reads an optional background colour key from
 * XML attributes, spaces the items and pads the strip by 8 dp, and hides the whole view when the
 * adapter has no entries.
 */
package io.calvaza.app.views.search.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.search.SimpleFilterEntry;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;
import io.calvaza.app.repository.view.search.SearchFilterRepository;
import io.calvaza.app.views.itemdecoration.SpacingItemDecoration;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

public class SearchFilterRecyclerView extends RecyclerView {

	private final SearchFilterAdapter adapter = new SearchFilterAdapter();

	public SearchFilterRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray typedArray;
		int[] attr = R.styleable.SearchFilterRecyclerView;
		typedArray = context.obtainStyledAttributes(attrs, attr, 0, 0);

		// Index 0 of the styleable holds the theme key for the background colour. When it is
		// absent, the default background stays.
		String backgroundColorKey = typedArray.getString(0);
		if (backgroundColorKey != null) {
			CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColorKey);
		}

		typedArray.recycle();

		// One 8 dp value, converted to pixels, serves both as the gap between items and as the
		// padding on all four sides.
		int spacing = DimensionUtils.dpToPx(8);

		addItemDecoration(SpacingItemDecoration.spacingItemDecoration(spacing));
		setPadding(spacing, spacing, spacing, spacing);
		// With clipping off, items scroll through the padding area instead of being cut off at its
		// edge.
		setClipToPadding(false);

		setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
		setAdapter(adapter);
		// Visibility is decided only once, here, from the list the adapter fetched when it was
		// built.
		setVisibility(adapter.getItemCount() <= 0 ? GONE : VISIBLE);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener<SimpleFilterEntry> onItemSelectedListener) {
		adapter.setOnItemSelectedListener(onItemSelectedListener);
	}

	public void setSearchFilterRepository(SearchFilterRepository filterRepository) {
		adapter.setSearchFilterRepository(filterRepository);
	}
}
