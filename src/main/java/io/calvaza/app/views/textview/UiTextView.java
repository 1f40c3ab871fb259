/*
 * A text view configured from theme keys in XML attributes, using the same indices as the edit
 * text: 2 for the indentation level, 0 for the background colour key, 3 for the text and 4 for the
 * text style. The font for the level is always applied, and the other three only when their
 * attribute is present.
 */
package io.calvaza.app.views.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.utils.UiUtils;

import androidx.appcompat.widget.AppCompatTextView;

public class UiTextView extends AppCompatTextView {

	public UiTextView(Context context) {
		this(context, null);
	}

	public UiTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UiTextView, defStyle, 0);
		// A missing or unknown indentation value reads as 0 and resolves to the PARAGRAPH font.
		IndentationLevel indentationLevel = IndentationLevel.indentationLevelFor(typedArray.getInt(2, 0));

		CalvazaUi.calvazaUiApplier().setFont(this, indentationLevel.jsonKey());

		String backgroundColorKey = typedArray.getString(0);
		if (backgroundColorKey != null) {
			CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColorKey);
		}

		String textValue = typedArray.getString(3);
		if (textValue != null) {
			CalvazaUi.calvazaUiApplier().setText(this, textValue);
		}

		String textStyleKey = typedArray.getString(4);
		if (textStyleKey != null) {
			UiUtils.applyTextStyle(this, CalvazaUi.calvazaUiRetriever().getTextStyle(textStyleKey));
		}

		typedArray.recycle();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
	}
}
