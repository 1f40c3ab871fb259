/*
 * An edit text that styles itself from theme keys given as XML attributes. The constructor always
 * sets a font from the indentation level. It then applies a background colour, text, hint and text
 * style only when the matching attribute is present. The hint attribute is a key: its text is
 * looked up in the theme rather than shown as written.
 */
package io.calvaza.app.views.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.utils.UiUtils;

import androidx.appcompat.widget.AppCompatEditText;

public class UiEditText extends AppCompatEditText {

	public UiEditText(Context context) {
		// Both shorter constructors end in the three-argument one, with a null attribute set and a
		// zero style.
		this(context, null);
	}

	public UiEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UiEditText, defStyle, 0);
		// Index 2 is read as the indentation int; the background colour key string is at index 0.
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

		String hintKey = typedArray.getString(1);
		if (hintKey != null) {
			setHint(CalvazaUi.calvazaUiRetriever().getText(hintKey));
		}

		String textStyleKey = typedArray.getString(4);
		if (textStyleKey != null) {
			// The text style is applied last, after the font that was set from the indentation
			// level.
			UiUtils.applyTextStyle(this, CalvazaUi.calvazaUiRetriever().getTextStyle(textStyleKey));
		}

		typedArray.recycle();
	}
}
