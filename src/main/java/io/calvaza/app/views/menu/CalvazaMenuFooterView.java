/*
 * Builds a footer menu of image-only entries from theme configuration, all at construction time.
 * Each entry's link is stored in entryLinks at the same index as the position tag on its clickable
 * wrapper. onClick uses that tag to map a tapped view back to its link and pass it to the
 * selection listener. The whole footer is hidden when no entries are configured.
 */
package io.calvaza.app.views.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.MenuSimpleEntry;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.layout.UiLinearLayout;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class CalvazaMenuFooterView extends UiLinearLayout implements View.OnClickListener {

    /**
     * Indexed by entry position and kept aligned with the tags that addEntry sets on the wrappers.
     */
    private final List<String> entryLinks = new ArrayList<>();
    /**
     * Defaults to a no-op listener, so taps before a listener is set are ignored without a null
     * check.
     */
    private OnItemSelectedListener<String> onMenuEntrySelected = new OnItemSelectedListener.NoOp<>();

    public CalvazaMenuFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        List<MenuSimpleEntry> entries = CalvazaUi.calvazaUiRetriever().getMenuSimpleEntries("template.mobile2.menu.screen.footer.entries");
        // With an empty entry list the view is GONE and takes no layout space.
        setVisibility(ListUtils.isEmpty(entries) ? GONE : VISIBLE);

        int position = 0;
        for (MenuSimpleEntry entry : entries) {
            // The link is stored before the view is added, so the index always equals the
            // position. For example, the third entry gets tag 2 and its link is entryLinks.get(2).
            entryLinks.add(entry.getLink());
            addEntry(entry, position);

            position++;
        }
    }

    private void addEntry(MenuSimpleEntry entry, int position) {
        int size = getResources().getDimensionPixelSize(2131165805);

        UrlImageView entryView = new UrlImageView(getContext());
        entryView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each image gets an equal width and height taken from the dimension resource.
        entryView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        entryView.load(UriUtils.pathToFileUri(entry.getImageUri()));
        View wrapper = AnimUtils.wrapWithForeground(entryView, 2131230843);
        // The tag and click listener go on the wrapper, because the wrapper is the view that is
        // added and receives the tap.
        wrapper.setTag(position);
        wrapper.setOnClickListener(this);

        addView(wrapper);
    }

    @Override
    public void onClick(View v) {
        Object position = v.getTag();
        // A view without an Integer tag is ignored, so only the entry wrappers trigger a
        // selection.
        if (position instanceof Integer) {
            int index = (int) position;
            onMenuEntrySelected.onItemSelected(v, entryLinks.get(index), index);
        }
    }

    public void setOnMenuEntrySelected(OnItemSelectedListener<String> onMenuEntrySelected) {
        this.onMenuEntrySelected = onMenuEntrySelected;
    }
}
