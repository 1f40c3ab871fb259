/*
 * A clickable row with a label and an icon that reads its background color, text, text style and
 * image from the UI configuration, and sends its target's event to the rules engine when tapped.
 * The target comes from an XML attribute read in the constructor. The three-argument bind stores
 * the node and asset ids that each click sends, then applies the settings. Each setting is looked
 * up first under the page type and then under "default".
 */
package io.calvaza.app.views.action;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.android.ui.models.Alignment;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.R;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.utils.HtmlUtils;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.textview.IndentationLevel;
import io.calvaza.app.views.textview.UiTextView;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;

public class UiActionView extends LinearLayout implements View.OnClickListener {

    /**
     * 12 dp converted to pixels once, when the class loads.
     */
    private static final int TEXT_VIEW_PADDING = DimensionUtils.dpToPx(12);
    private static final int ICON_SIZE = ApplicationInjector.resources().getDimensionPixelSize(R.dimen.action_view_image_size);

    private final UiTextView textView;
    private final UrlImageView imageView;
    private final ActionTarget target;
    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
    private final CalvazaUiRetriever uiRetriever = CalvazaUi.calvazaUiRetriever();
    /**
     * Stays empty until bind runs, so a click before bind sends empty ids.
     */
    private String nodeId = "";
    private String assetsId = "";

    public UiActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binds with an empty asset id.
     */
    public void bind(String nodeId, String pageType) {
        bind(nodeId, "", pageType);
    }

    @Override
    public void onClick(View view) {
        // Sends the ids stored by the most recent bind.
        rulesEngine.send(new Event(target.jsEventName(), paramWithPidAndAssetId(nodeId, assetsId)));
    }

    /**
     * Each value is wrapped in double quotes, so pid n42 is stored as "n42" with the quotes
     * included in the string.
     */
    public Map<String, String> paramWithPidAndAssetId(String pid, String assetId) {
        Map<String, String> param = new HashMap<>();
        param.put("pid", "\"" + pid + "\"");
        param.put("asset_pid", "\"" + assetId + "\"");

        return param;
    }

    public UiActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_action, this);

        // bind views
        textView = findViewById(android.R.id.text1);
        imageView = findViewById(android.R.id.icon);
        // The row and both children share this listener, so a tap on the text, the icon or the row
        // sends the same event.
        setOnClickListener(this);
        textView.setOnClickListener(this);
        imageView.setOnClickListener(this);

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.UiActionView, defStyle, 0);
        // Attribute index 0 of the styleable holds the target ordinal; when it is absent the
        // default 0 selects TOUR.
        target = ActionTarget.actionTargetFrom(styledAttrs.getInt(0, 0));
        // The TypedArray is handed back here and must not be read afterwards.
        styledAttrs.recycle();
    }

    public void bind(String nodeId, String assetId, String pageType) {
        this.nodeId = nodeId;
        this.assetsId = assetId;

        // get data from ui
        Integer bgColor = ObjectUtils.firstNonNull(uiRetriever.getColor(target.uiKey() + pageType + ".background.color"),
            uiRetriever.getColor(target.uiKey() + "default.background.color")
        );
        String textContent = ObjectUtils.firstNonNull(uiRetriever.getText(target.uiKey() + pageType + ".text.content"),
            uiRetriever.getText(target.uiKey() + "default.text.content")
        );
        TextStyle textStyle = ObjectUtils.firstNonNull(uiRetriever.getTextStyle(target.uiKey() + pageType + ".text.style"),
            uiRetriever.getTextStyle(target.uiKey() + "default.text.style")
        );
        String imagePath = ObjectUtils.firstNonNull(uiRetriever.getImagePath(target.uiKey() + pageType + ".image"),
            uiRetriever.getImagePath(target.uiKey() + "default.image")
        );

        // apply styles
        if (bgColor != null) setBackgroundColor(bgColor);
        // Centered text gets left padding equal to the icon size and no right padding; any other
        // style, or no style, gets 12 dp on every side.
        boolean padIcon = textStyle != null && textStyle.getAlignment() == Alignment.CENTER;
        if (padIcon) textView.setPadding(ICON_SIZE, TEXT_VIEW_PADDING, 0, TEXT_VIEW_PADDING);
        else textView.setPadding(TEXT_VIEW_PADDING, TEXT_VIEW_PADDING, TEXT_VIEW_PADDING, TEXT_VIEW_PADDING);

        // populate views
        textView.setText(HtmlUtils.spannableStringFor(textContent, textStyle, IndentationLevel.TITLE));
        imageView.load(UriUtils.pathToFileUri(imagePath));
    }
}
