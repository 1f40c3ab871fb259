/*
 * Builds a vertical menu once, from theme configuration. An optional user view goes on top when
 * its activation flag is 1. Below it comes one inflated row per entry, with an icon, a styled
 * title, a background colour and an optional 1px separator. Each row wrapper is tagged with the
 * entry's position, which indexes entryLinks, so onClick can report the tapped entry's link to the
 * selection listener.
 */
package io.calvaza.app.views.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.MenuEntry;
import io.calvaza.android.utils.AnimUtils;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.utils.UiUtils;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.user.UserView;

import java.util.ArrayList;
import java.util.List;

public class CalvazaMenuView extends LinearLayout implements View.OnClickListener {

    private final List<String> entryLinks = new ArrayList<>();
    /**
     * When this is null, every separator is skipped, even for entries that ask for one.
     */
    private final Integer separatorColor;
    /**
     * Fallback background for entries that have no colour of their own. When it is null, the
     * inflated layout keeps its own background.
     */
    private final Integer entryBackgroundColor;
    private OnItemSelectedListener<String> onMenuEntrySelected = new OnItemSelectedListener.NoOp<>();
    /**
     * Set only when the user view is activated and null otherwise, which setUserViewClickListener
     * checks for.
     */
    private FrameLayout userViewWrapper;

    public CalvazaMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        separatorColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.menu.screen.separator.color");
		entryBackgroundColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.menu.screen.entry.default.background.color");

        // The key defaults to 0, so a missing key means no user view. Only the exact value 1
        // enables it.
        int userViewActivation = CalvazaUi.calvazaUiRetriever().getInt("template.mobile2.menu.screen.user.activation", 0);
        // Added before the entries so it sits at the top of the vertical layout. It gets no
        // Integer tag, so onClick never treats it as an entry.
        if (userViewActivation == 1) addUserView();

        List<MenuEntry> entries = CalvazaUi.calvazaUiRetriever().getMenuEntries("template.mobile2.menu.screen.entries");
        int position = 0;
        for (MenuEntry entry : entries) {
            // Positions count entries only, not the user view or separators. The tag therefore
            // matches the entryLinks index even when it differs from the child index.
            entryLinks.add(entry.getLink());
            addEntry(entry, position);

            position++;
        }
    }

    private void addEntry(MenuEntry entry, int position) {
        // Inflated against this layout to get layout params but not attached, because the
        // foreground wrapper is what gets added.
        View entryView = LayoutInflater.from(getContext()).inflate(2131558593, this, false);

        // An entry's own colour wins over the screen default. With neither, the background is left
        // untouched.
        if (entry.getBackgroundColor() != null) {
			entryView.setBackgroundColor(entry.getBackgroundColor());
		} else if (entryBackgroundColor != null) {
			entryView.setBackgroundColor(entryBackgroundColor);
		}

        String icon = entry.getImageUri();
        UrlImageView iconView = entryView.findViewById(R.id.icon);
        // With an icon, the padding is cleared. Without one, the icon is hidden and 12dp of
        // horizontal padding keeps the title off the edges.
        if (StringUtils.isNotEmpty(icon)) {
            iconView.load(UriUtils.pathToFileUri(icon));
            entryView.setPadding(0, 0, 0, 0);
        } else {
            iconView.setVisibility(GONE);
            entryView.setPadding(DimensionUtils.dpToPx(12), 0, DimensionUtils.dpToPx(12), 0);
        }

        TextView title = entryView.findViewById(R.id.title);
        title.setText(entry.getText());
        UiUtils.applyTextStyle(title, entry.getTextStyle());

        View wrapper = AnimUtils.wrapWithForeground(entryView, 2131230843);
        wrapper.setTag(position);
        wrapper.setOnClickListener(this);

        addView(wrapper);

        // The separator is added directly after its entry, so it appears below that row.
        if (entry.hasSeparator()) addSeparator();
    }

    private void addSeparator() {
        if (separatorColor == null) return;

        View separator = new View(getContext());
        separator.setBackgroundColor(separatorColor);
        // Full width and exactly 1 pixel high, not 1dp.
        separator.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        addView(separator);
    }

    private void addUserView() {
        userViewWrapper = AnimUtils.wrapWithForeground(new UserView(getContext()), 2131230843);
        addView(userViewWrapper);
    }

    @Override
    public void onClick(View v) {
        Object position = v.getTag();
        if (position instanceof Integer) {
            int index = (int) position;
            onMenuEntrySelected.onItemSelected(v, entryLinks.get(index), index);
        }
    }

    public void setOnMenuEntrySelected(OnItemSelectedListener<String> onMenuEntrySelected) {
        this.onMenuEntrySelected = onMenuEntrySelected;
    }

    public void setUserViewClickListener(OnClickListener userViewClickListener) {
        // Does nothing when the user view was not activated.
        if (userViewWrapper != null) userViewWrapper.setOnClickListener(userViewClickListener);
    }
}
