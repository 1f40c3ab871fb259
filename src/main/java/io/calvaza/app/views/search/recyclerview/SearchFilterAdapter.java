/*
 * Adapter for a row of search filters whose entries are fetched from the theme once, when the
 * adapter is built. Selection state lives in the repository, not in the adapter. Each bind asks
 * the repository whether the entry's tag is selected, and each click toggles that tag, tells the
 * listener and rebinds every row. The repository and the listener start as no-op objects until the
 * setters replace them.
 */
package io.calvaza.app.views.search.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.search.SimpleFilterEntry;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.app.repository.view.search.SearchFilterRepository;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.search.SearchFilterView;

import java.util.List;

class SearchFilterAdapter extends RecyclerView.Adapter<SearchFilterAdapter.FilterViewHolder> implements View.OnClickListener {

	/**
	 * Fetched once from this theme key; getItemCount reports the size of this list.
	 */
	private final List<SimpleFilterEntry> items = CalvazaUi.calvazaUiRetriever().getSimpleFilters("template.mobile2.search.text.screen.filters.entries");
	private SearchFilterRepository filterRepository = SearchFilterRepository.NO_OP;
	private OnItemSelectedListener<SimpleFilterEntry> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();

	public SearchFilterAdapter() {
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public void onClick(View view) {
		// The tag is the position stored in onBindViewHolder. A view without an Integer tag is
		// ignored.
		if (view.getTag() instanceof Integer) {
			Integer position = (Integer) view.getTag();

			SimpleFilterEntry simpleFilterEntry = items.get(position);
			if (simpleFilterEntry != null) {
				filterRepository.toggleSelection(simpleFilterEntry.getTag());
				onItemSelectedListener.onItemSelected(view, simpleFilterEntry, position);
				// Rebinding all rows makes them read the repository again, so the clicked row
				// shows its new selected or default style.
				notifyDataSetChanged();
			}
		}
	}

	public void setOnItemSelectedListener(OnItemSelectedListener<SimpleFilterEntry> onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	public void setSearchFilterRepository(SearchFilterRepository filterRepository) {
		this.filterRepository = filterRepository;
	}

	@Override
	public void onBindViewHolder(FilterViewHolder holder, int position) {
		SimpleFilterEntry simpleFilterEntry = items.get(position);
		holder.itemView.setOnClickListener(this);
		// The position is kept as the tag so that the one click listener shared by all rows can
		// find the tapped entry.
		holder.itemView.setTag(position);
		holder.filterView.bind(simpleFilterEntry, filterRepository.isSelected(simpleFilterEntry.getTag()));
	}

	@Override
	public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		SearchFilterView searchFilterView = new SearchFilterView(context);
		// The wrapper becomes the holder's item view and receives the click listener and the tag.
		// The inner filter view is kept separately because bind is called on it.
		FrameLayout wrapperView = AnimUtils.wrapWithForeground(searchFilterView, 2131230843);
		return new FilterViewHolder(wrapperView, searchFilterView);
	}

	public class FilterViewHolder extends RecyclerView.ViewHolder {

		private final SearchFilterView filterView;

		public FilterViewHolder(View wrapperView, SearchFilterView filterView) {
			super(wrapperView);
			this.filterView = filterView;
		}
	}
}
