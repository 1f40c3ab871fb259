/*
 * Renders a point-of-interest notification row in the notification list. create inflates the row
 * layout, and the constructor looks up the child views once and reads the title template text at
 * that time. bind then fills those views from a PoiNotificationItem: the title, optionally placed
 * into the template, the HTML subject and the image. It also wires the locate and details buttons
 * to send stop events carrying the POI id.
 */
package io.calvaza.app.views.notification.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.mvp.bean.notification.PoiNotificationItem;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.listeners.SendEventClickListener;
import io.calvaza.app.views.notification.NotificationRecyclerAdapter;
import io.calvaza.app.views.textview.UiTextView;

public class NotificationPoiViewHolder extends NotificationRecyclerAdapter.AbstractNotificationViewHolder {

  private final UiTextView titleView;
  private final UiTextView subjectView;
  private final UrlImageView imageView;
  private final View locateView;
  private final View detailsView;

  /**
   * Read once per holder from the template; when it is empty, bind shows the trimmed title without
   * any template.
   */
  private final String titleFormat;

  /**
   * Holds the last PoiNotificationItem passed to bind; it is replaced only when a POI item is
   * bound.
   */
  private PoiNotificationItem item;

  private NotificationPoiViewHolder(final View view) {
    super(view);

    titleView = view.findViewById(R.id.notification_poi_section_txt_label);
    subjectView = view.findViewById(R.id.notification_poi_section_txt_desc);
    locateView = view.findViewById(R.id.notification_poi_section_btn_locate);
    detailsView = view.findViewById(R.id.notification_poi_section_btn_details);
    imageView = view.findViewById(R.id.notification_poi_section_txt_button);
    // Set before any load, so every image URL given in bind goes through the default URL
    // converter.
    imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());

    titleFormat = CalvazaUi.calvazaUiRetriever().getText("template.mobile2.notification.screen.poi.title.text.content");
  }

  public static NotificationRecyclerAdapter.AbstractNotificationViewHolder create(final ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // attachToRoot is false because the RecyclerView attaches the holder's view itself.
    View root = inflater.inflate(R.layout.notification_poi_detail, parent, false);
    return new NotificationPoiViewHolder(root);
  }

  @Override
  public void bind(NotificationItem item) {
    super.bind(item);

    // Items of any other type get only the base class bind and leave these views as they were.
    if (item instanceof PoiNotificationItem) {
      this.item = (PoiNotificationItem) item;

      PoiListItem poiItem = this.item.getPoiListItem();

      CharSequence title = HtmlUtils.htmlToTrimmedSpanned(poiItem.getTitle());
      // With a non-empty template, the trimmed title is passed to formatFirstOccurrence together
      // with it; otherwise the trimmed title is used as is.
      title = StringUtils.isNotEmpty(titleFormat)
          ? io.calvaza.app.utils.HtmlUtils.formatFirstOccurrence(titleFormat, title) : title;
      titleView.setText(title);

      subjectView.setText(HtmlUtils.htmlToSpanned(poiItem.getSubject()));

      imageView.load(poiItem.getImageUrl());

      // Both buttons are wired again on each bind with the id of the POI just bound, so a recycled
      // holder sends events for its current item.
      SendEventClickListener.sendEventOnClick(this.locateView, StopEventFactory.locateStopEvent(poiItem.getId()));
      SendEventClickListener.sendEventOnClick(this.detailsView, StopEventFactory.selectListStopEvent(poiItem.getId()));
    }
  }
}
