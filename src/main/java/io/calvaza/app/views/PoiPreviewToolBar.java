/*
 * The constructor styles the bar and calls one shared builder twice, giving each button its own
 * margins, CalvazaUi keys and click handler. Clicks do nothing until both setPoi and
 * setPoiPreviewToolBarListener have been called, because each handler returns early without a
 * listener and a non-empty id. A route click swaps the icon for a spinner until hideRouteProgress
 * is called.
 */
package io.calvaza.app.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.textview.UiTextView;

/**
 * Horizontal bar with two equal buttons, consult and route, that act on the POI id given to
 * setPoi(). Colors, texts, styles and icons come from CalvazaUi keys.
 */
public class PoiPreviewToolBar extends LinearLayout {
  /**
   * Each addView call reassigns icon and progress, so after construction they hold the route
   * button's icon and spinner, which are the ones the route handler toggles.
   */
  private UrlImageView icon;
  private ProgressBar progress;
  private PoiPreviewToolBarListener poiPreviewToolBarListener;
  private String poiId;

  public PoiPreviewToolBar(Context context) {
    this(context, null);
  }

  public PoiPreviewToolBar(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PoiPreviewToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // The background is left unchanged when the key yields no color.
    Integer backgroundColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.poi.preview.tool.background.color");
    if (backgroundColor != null) {
      setBackgroundColor(backgroundColor);
    }

    setOrientation(HORIZONTAL);
    // A weight sum of 2 with weight 1 and zero width on each button splits the bar's width evenly
    // between them.
    setWeightSum(2);
    // The bar is 76 dp tall and each button 52 dp, centered vertically, which leaves 12 dp above
    // and below.
    setLayoutParams(new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        DimensionUtils.dpToPx(76)
    ));

    addConsultView(context);

    addRouteView(context);
  }

  private void addConsultView(Context context) {
    LinearLayout.LayoutParams consultLayoutParams = new LinearLayout.LayoutParams(
        0,
        DimensionUtils.dpToPx(52)
    );
    consultLayoutParams.gravity = Gravity.CENTER_VERTICAL;
    consultLayoutParams.weight = 1;
    // Margins are 8 dp outside and 4 dp inside, mirrored on the route button, so the gap between
    // the buttons is 8 dp, the same as at each edge.
    consultLayoutParams.leftMargin = DimensionUtils.dpToPx(8);
    consultLayoutParams.rightMargin = DimensionUtils.dpToPx(4);
    addView(
        context,
        consultLayoutParams,
        "template.mobile2.maps.carousel.consult.button.text.content",
        "template.mobile2.maps.carousel.consult.button.text.style",
        "template.mobile2.maps.carousel.consult.button.image",
        v -> handleConsultClick(v)
    );
  }

  private void addRouteView(Context context) {
    LinearLayout.LayoutParams routeLayoutParams = new LinearLayout.LayoutParams(
        0,
        DimensionUtils.dpToPx(52)
    );
    routeLayoutParams.gravity = Gravity.CENTER_VERTICAL;
    routeLayoutParams.weight = 1;
    routeLayoutParams.leftMargin = DimensionUtils.dpToPx(4);
    routeLayoutParams.rightMargin = DimensionUtils.dpToPx(8);
    addView(
        context,
        routeLayoutParams,
        "template.mobile2.maps.carousel.route.button.text.content",
        "template.mobile2.maps.carousel.route.button.text.style",
        "template.mobile2.maps.carousel.route.button.image",
        v -> handleRouteClick(v)
    );
  }

  private void addView(
      Context context,
      LinearLayout.LayoutParams layoutParams,
      String buttonTextContentKey,
      String buttonTextStyleKey,
      String buttonImageKey,
      OnClickListener onClickListener
  ) {
    // Each button is a FrameLayout that takes the click and centers a horizontal row of text, icon
    // and spinner.
    FrameLayout frameLayout = new FrameLayout(context);
    frameLayout.setBackgroundResource(2131230845);
    frameLayout.setLayoutParams(layoutParams);
    frameLayout.setOnClickListener(onClickListener);

    FrameLayout.LayoutParams childLayoutParams = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    );
    childLayoutParams.gravity = Gravity.CENTER;
    LinearLayout childLinearLayout = new LinearLayout(context);
    childLinearLayout.setOrientation(HORIZONTAL);

    frameLayout.addView(childLinearLayout, childLayoutParams);

    UiTextView uiTextView = new UiTextView(context);
    uiTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    uiTextView.setGravity(Gravity.CENTER_VERTICAL);
    // Content and style are applied only for non-empty keys; otherwise the text keeps its plain 16
    // sp setup.
    if (StringUtils.isNotEmpty(buttonTextContentKey)) {
      CalvazaUi.calvazaUiApplier().setText(uiTextView, buttonTextContentKey);
    }
    if (StringUtils.isNotEmpty(buttonTextStyleKey)) {
      CalvazaUi.calvazaUiApplier().setTextStyle(uiTextView, buttonTextStyleKey);
    }
    childLinearLayout.addView(
        uiTextView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    );

    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
        DimensionUtils.dpToPx(24),
        DimensionUtils.dpToPx(24)
    );
    iconParams.leftMargin = DimensionUtils.dpToPx(10);
    icon = new UrlImageView(context);

    if (StringUtils.isNotEmpty(buttonImageKey)) {
      // The key resolves to an image path, which is turned into a file URI before loading.
      icon.loadAndFit(UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath(buttonImageKey)));
    }
    childLinearLayout.addView(icon, iconParams);

    LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
        DimensionUtils.dpToPx(25),
        DimensionUtils.dpToPx(25)
    );
    progressParams.leftMargin = DimensionUtils.dpToPx(5);
    progressParams.gravity = Gravity.CENTER_VERTICAL;
    // The spinner starts hidden and takes the icon's place while a route request is in progress.
    progress = new ProgressBar(context);
    progress.setVisibility(GONE);
    progress.setIndeterminate(true);
    Drawable indeterminateDrawable = progress.getIndeterminateDrawable();
    if (indeterminateDrawable != null) {
      indeterminateDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }
    childLinearLayout.addView(progress, progressParams);

    // This calls LinearLayout's addView(View), not the builder above, and appends the finished
    // button to the bar.
    addView(frameLayout);
  }

  public void setPoi(String poiId) {
    this.poiId = poiId;
  }

  public void setPoiPreviewToolBarListener(PoiPreviewToolBarListener poiPreviewToolBarListener) {
    this.poiPreviewToolBarListener = poiPreviewToolBarListener;
  }

  private void handleConsultClick(View view) {
    if (poiPreviewToolBarListener != null && StringUtils.isNotEmpty(poiId)) {
      poiPreviewToolBarListener.onConsultClicked(poiId);
    }
  }

  private void handleRouteClick(View view) {
    if (poiPreviewToolBarListener != null && StringUtils.isNotEmpty(poiId)) {
      // The spinner is shown before the listener is notified, and the icon stays hidden until
      // hideRouteProgress is called.
      progress.setVisibility(VISIBLE);
      icon.setVisibility(GONE);
      poiPreviewToolBarListener.onRouteClicked(poiId);
    }
  }

  public void hideRouteProgress() {
    icon.setVisibility(VISIBLE);
    progress.setVisibility(GONE);
  }

  public interface PoiPreviewToolBarListener {
    void onConsultClicked(String poiId);

    void onRouteClicked(String poiId);
  }
}
