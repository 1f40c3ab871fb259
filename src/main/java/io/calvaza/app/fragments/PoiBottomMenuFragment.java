/*
 * Shows a bottom sheet of actions for one point of interest: add or remove a bookmark, and share.
 * The static show method packs the tour and point ids into the arguments. onCreateDialog reads the
 * point id back, inflates the layout, wires the click listeners and starts a presenter, which
 * drives the display callbacks below. Dismissal stops the presenter, and the share option closes
 * the sheet before it sends a select-link event carrying the share link.
 */
package io.calvaza.app.fragments;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.viewmodel.CreationExtras;

import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.rulesengine.engine.managers.events.Event;
import io.calvaza.app.R;
import io.calvaza.app.injectors.deciders.BottomMenuDeciderInjector;
import io.calvaza.app.injectors.factories.JsLinkFactoryInjector;
import io.calvaza.app.injectors.managers.BookmarkManagerInjector;
import io.calvaza.app.mvp.factories.JsLinkFactory;
import io.calvaza.app.mvp.presenters.menus.PoiBottomMenuPresenter;
import io.calvaza.app.mvp.views.menus.PoiBottomMenuView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.utils.EdgeToEdgeHelper;
import io.calvaza.app.utils.ViewUtils;
import io.calvaza.app.views.listeners.SendEventClickListener;

public class PoiBottomMenuFragment extends BottomSheetDialogFragment implements PoiBottomMenuView {

    private View addBookmarkView;
    private View removeBookmarkView;
    private View progressView;
    private View shareOptionView;

    private PoiBottomMenuPresenter presenter;

    private final JsLinkFactory jsLinkFactory = JsLinkFactoryInjector.jsLinkFactory();

    /**
     * The poi id must be in the arguments because onCreateDialog reads it back from them; the
     * class name serves as the fragment tag.
     */
    public static void show(FragmentManager fragmentManager, String tourId, String poiId) {
        PoiBottomMenuFragment fragment = new PoiBottomMenuFragment();
        Bundle bundle = new Bundle();
        AndroidDataSerializer.serializeTourId(bundle, tourId);
        AndroidDataSerializer.serializePoiId(bundle, poiId);
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, PoiBottomMenuFragment.class.getName());
    }

    /**
     * Returns empty creation extras instead of the defaults the fragment would supply.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String poiId = AndroidDataSerializer.poiIdFrom(getArguments());

        // Inflated without a parent because the dialog becomes its container through
        // setContentView below.
        final View view = LayoutInflater.from(getContext())
                .inflate(R.layout.poi_bottom_menu, null, false);

        progressView = view.findViewById(R.id.progressView);
        shareOptionView = view.findViewById(R.id.shareOptionView);
        addBookmarkView = view.findViewById(R.id.addBookmarkView);
        removeBookmarkView = view.findViewById(R.id.removeBookmarkView);

        // Both bookmark views share one listener that only forwards to the presenter, so which of
        // the two was tapped is not passed on.
        ViewUtils.bindOnClickListener(new OnBookmarkClickListener(),
                addBookmarkView,
                removeBookmarkView
        );

        // The share link and its event are built once here from the poi id, so each later click
        // sends the same event.
        bindEventOnClick(shareOptionView,
                AppEventFactory.selectLinkEvent(jsLinkFactory.createPoiShareLink(poiId))
        );

        // The view fields must be assigned before startPresenting, since the presenter may call
        // the display methods that use them.
        presenter = new PoiBottomMenuPresenter(this,
                BottomMenuDeciderInjector.poiBottomMenuDecider(
                        poiId), BookmarkManagerInjector.bookmarkManager(), poiId);
        presenter.startPresenting();

        EdgeToEdgeHelper.applyBottomInsets(view);

        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Relies on onCreateDialog having run, because presenter is only assigned there.
        presenter.stopPresenting();
        super.onDismiss(dialog);
    }

    /**
     * Afterward exactly one of the add and remove views is visible.
     */
    @Override
    public void displayBookmarkOption(boolean isBookmarked) {
        addBookmarkView.setVisibility(isBookmarked ? View.GONE : View.VISIBLE);
        removeBookmarkView.setVisibility(isBookmarked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void displayShareOption() {
        shareOptionView.setVisibility(View.VISIBLE);
    }

    @Override
    public void displayProgressView() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressView() {
        progressView.setVisibility(View.GONE);
    }

    private void bindEventOnClick(View view, Event event) {
        view.setOnClickListener(new DismissAndSendEventClickListener(event));
    }

    public class DismissAndSendEventClickListener extends SendEventClickListener {

        private DismissAndSendEventClickListener(Event event) {
            super(event);
        }

        /**
         * Dismisses the sheet first, then lets the parent listener send the event.
         */
        @Override
        public void onClick(View view) {
            PoiBottomMenuFragment.this.dismiss();
            super.onClick(view);
        }
    }

    public class OnBookmarkClickListener implements View.OnClickListener {

        /**
         * Private, so only this fragment creates these listeners.
         */
        private OnBookmarkClickListener() {
        }

        @Override
        public void onClick(View view) {
            presenter.onBookmarkClick();
        }
    }

}
