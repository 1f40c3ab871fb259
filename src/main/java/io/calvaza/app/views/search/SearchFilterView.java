/*
 * Shows one search filter as a horizontal row of an icon and a title. Each call to bind picks
 * either the selected or the default text style and icon URI from the entry, turns the HTML title
 * into styled text and loads the icon.
 */
package io.calvaza.app.views.search;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.ui.models.search.SimpleFilterEntry;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.textview.IndentationLevel;

public class SearchFilterView extends LinearLayout {

	private final UrlImageView imageView;
	private final TextView textView;

	public SearchFilterView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);

		// The inflated content is attached to this layout, and the lookups below expect it to hold
		// views with the platform icon and text1 ids. If either view is missing, its field stays
		// null and bind fails.
		LayoutInflater.from(context).inflate(2131558585, this);

		imageView = (UrlImageView) findViewById(android.R.id.icon);
		textView = (TextView) findViewById(android.R.id.text1);
	}

	public void bind(SimpleFilterEntry simpleFilterEntry, boolean isSelected) {
		TextStyle textStyle = isSelected ? simpleFilterEntry.getSelectedTextStyle() : simpleFilterEntry.getDefaultTextStyle();
		String iconUri = isSelected ? simpleFilterEntry.getSelectedImageUri() : simpleFilterEntry.getDefaultImageUri();

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		// The title is parsed as HTML and then appended, at paragraph level and with the chosen
		// style, to an empty builder.
		io.calvaza.app.utils.HtmlUtils.appendTo(spannableStringBuilder, HtmlUtils.htmlToSpanned(simpleFilterEntry.getTitle()), textStyle, IndentationLevel.PARAGRAPH);
		textView.setText(spannableStringBuilder);

		imageView.load(UriUtils.pathToFileUri(iconUri));
	}
}
