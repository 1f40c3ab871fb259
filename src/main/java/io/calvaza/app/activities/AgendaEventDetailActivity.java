/*
 * Detail screen for one agenda event. The static start method flattens the event into string
 * extras of an Intent, and onCreate reads them back. It loads the image when there is one and
 * passes each text through setText, which renders the HTML or hides the view. No field holds
 * state: the Intent is the only source, so a recreated activity shows the same event again.
 */
package io.calvaza.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.agenda.AgendaEvent;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.images.UrlImageView;

/**
 * One event of the museum's agenda: its image, title, category, dates, text and practical
 * information.
 */
public class AgendaEventDetailActivity extends BaseActivity {

    /**
     * These extra keys are shared by start, which writes them, and onCreate, which reads them, so
     * a key change applies to both sides at once.
     */
    private static final String EXTRA_TITLE = "io.calvaza.app.agenda.TITLE";
    private static final String EXTRA_CATEGORY = "io.calvaza.app.agenda.CATEGORY";
    private static final String EXTRA_DATE = "io.calvaza.app.agenda.DATE";
    private static final String EXTRA_CONTENT = "io.calvaza.app.agenda.CONTENT";
    private static final String EXTRA_INFORMATION = "io.calvaza.app.agenda.INFORMATION";
    private static final String EXTRA_IMAGE = "io.calvaza.app.agenda.IMAGE";

    /**
     * Only the image's source string travels. An event without an image sends a null extra, which
     * getStringExtra returns as null.
     */
    public static void start(Activity activity, AgendaEvent event) {
        activity.startActivity(new Intent(activity, AgendaEventDetailActivity.class)
                .putExtra(EXTRA_TITLE, event.getTitle())
                .putExtra(EXTRA_CATEGORY, event.getCategory())
                .putExtra(EXTRA_DATE, event.getDate())
                .putExtra(EXTRA_CONTENT, event.getContent())
                .putExtra(EXTRA_INFORMATION, event.getUsefulInformation())
                .putExtra(EXTRA_IMAGE, event.getImage() == null ? null : event.getImage().getSrc()));
    }

    @Override
    public HeaderManager headerManager() {
        // This screen's own header, which BaseActivity.setContentView wraps around the layout.
        return HeaderManagerInjector.agendaEventDetailhHeaderManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, since BaseActivity builds the header frame
        // around the layout here.
        setContentView(R.layout.activity_agenda_event_detail);
        Intent intent = getIntent();
        String image = intent.getStringExtra(EXTRA_IMAGE);
        UrlImageView imageView = findViewById(R.id.agenda_event_image);
        if (StringUtils.isNotEmpty(image)) {
            imageView.loadAndFit(image);
        } else {
            // GONE rather than INVISIBLE, so the missing image takes no space in the layout.
            imageView.setVisibility(View.GONE);
        }
        setText(R.id.agenda_event_title, intent.getStringExtra(EXTRA_TITLE));
        setText(R.id.agenda_event_category, intent.getStringExtra(EXTRA_CATEGORY));
        setText(R.id.agenda_event_dates, intent.getStringExtra(EXTRA_DATE));
        setText(R.id.agenda_event_content, intent.getStringExtra(EXTRA_CONTENT));
        setText(R.id.agenda_event_information, intent.getStringExtra(EXTRA_INFORMATION));
    }

    /**
     * The texts are HTML; an empty one hides its view.
     */
    private void setText(int viewId, String html) {
        TextView textView = findViewById(viewId);
        if (StringUtils.isNotEmpty(html)) {
            // FROM_HTML_MODE_LEGACY separates block-level elements with blank lines.
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            // A hidden field takes no layout space, so absent texts leave no gaps between the
            // others.
            textView.setVisibility(View.GONE);
        }
    }
}
