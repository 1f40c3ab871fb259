package io.calvaza.app.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;

public class UiView extends RelativeLayout {

  public UiView(Context context) {
    this(context, null);
  }

  public UiView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UiView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Index 0 is read as a CalvazaUi color key and applied as the background. Without that attribute
    // the layout keeps its own background.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UiView, defStyleAttr, 0);
    String backgroundColor = typedArray.getString(0);
    if (backgroundColor != null) {
      CalvazaUi.calvazaUiApplier().setBackgroundColor(this, backgroundColor);
    }
    typedArray.recycle();
  }
}
