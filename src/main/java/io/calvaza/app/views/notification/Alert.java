/*
 * Shows a short-lived in-app alert for the POI named in the notification parameters. It looks up
 * the POI asynchronously, then inflates the alert layout. It tints the content background with the
 * theme colour, or a resource colour when the theme has none. It makes both the close button and
 * the outer layout dismiss the alert. Finally it hands the view to CalvazaAlert for a duration
 * read from resources.
 */
package io.calvaza.app.views.notification;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;

import io.reactivex.rxjava3.functions.Consumer;

import io.calvaza.android.rulesengine.engine.model.NotificationParams;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.repository.data.PoiRepository;
import io.calvaza.app.views.toast.CalvazaAlert;

public final class Alert {

    private final PoiRepository poiRepository = TourRepositoryInjector.poiRepository();
    /**
     * Read from an integer resource once per Alert instance, when the instance is created.
     */
    private final int durationInMillis = ApplicationInjector.resources().getInteger(2131427405);

    public void show(NotificationParams params) {
        // A null params object or a missing POI id means no lookup and no alert.
        if (params == null || params.getPoiId() == null) return;

        // The view is built inside the subscription, so the alert only appears once the repository
        // emits the POI. It runs on whatever thread that emission happens on.
        poiRepository.get(params.getPoiId())
            .subscribe(new Consumer() {
                @SuppressLint("InflateParams")
                @Override
                public void accept(Object value) throws Throwable {
                    // The raw Consumer's accept(Object) casts the value and forwards it to the
                    // typed overload below.
                    accept((BasicPoi) value);
                }

                @SuppressLint("InflateParams")
                public void accept(BasicPoi basicPoi) {
                    // Inflated with the application context and a null parent because no parent
                    // exists yet, which is why the InflateParams lint warning is suppressed.
                    View wrapper = LayoutInflater.from(ApplicationInjector.applicationContext()).inflate(2131558455, null);


                    Integer backgroundColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.notification.alert.poi.alert.color");
                    if (backgroundColor == null) backgroundColor = Integer.valueOf(wrapper.getContext().getColor(2131099675));
                    // SRC_IN keeps the drawable's shape from its alpha but replaces its colour
                    // with the chosen one.
                    wrapper.findViewById(R.id.alert_content_layout).getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);

                    bindCloseClick(wrapper);

                    CalvazaAlert.calvazaAlert().show(wrapper, durationInMillis);
                }
            });
    }

    /**
     * Both the close button and the outer wrapper cancel the alert, so a tap anywhere on it
     * dismisses it.
     */
    private void bindCloseClick(View wrapper) {
        wrapper.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalvazaAlert.calvazaAlert().cancel();
            }
        });

        wrapper.findViewById(R.id.alert_wrapper_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalvazaAlert.calvazaAlert().cancel();
            }
        });
    }
}
