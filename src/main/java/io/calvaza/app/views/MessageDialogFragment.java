/*
 * The two text keys travel in the fragment's argument Bundle rather than in fields. A fragment the
 * system recreates can therefore still read them in onViewCreated, after its layout is inflated.
 * show() is the entry point that fills that Bundle before the fragment is shown.
 */
package io.calvaza.app.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.lifecycle.viewmodel.CreationExtras;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.views.textview.UiTextView;

/**
 * Shows one message and a dismiss button. Both texts come from CalvazaUi using the keys passed to
 * show().
 */
public class MessageDialogFragment extends DialogFragment {
  private static final String kMESSAGE_KEY = "messageKey";
  private static final String kBUTTON_KEY = "buttonKey";

  public static void show(AppCompatActivity activity, String messageKey, String buttonKey) {
    Bundle arguments = new Bundle();
    arguments.putString(kMESSAGE_KEY, messageKey);
    arguments.putString(kBUTTON_KEY, buttonKey);

    MessageDialogFragment fragment = new MessageDialogFragment();
    fragment.setArguments(arguments);
    fragment.show(activity.getSupportFragmentManager(), "");
  }

  @NonNull
  @Override
  public CreationExtras getDefaultViewModelCreationExtras() {
    // View models created with this fragment as owner receive an empty set of creation extras.
    return CreationExtras.Empty.INSTANCE;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(2131558485, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle arguments = getArguments();
    if (arguments != null) {
      // Texts are set and the dismiss listener is attached only when both keys are present.
      // Otherwise the layout shows as inflated and tapping the dismiss view does nothing.
      if (arguments.containsKey(kMESSAGE_KEY) && arguments.containsKey(kBUTTON_KEY)) {
        ((UiTextView)view.findViewById(R.id.message)).setText(CalvazaUi.calvazaUiRetriever().getText(arguments.getString(kMESSAGE_KEY)));
        ((UiTextView)view.findViewById(R.id.dismissButton)).setText(CalvazaUi.calvazaUiRetriever().getText(arguments.getString(kBUTTON_KEY)));
        // The click listener goes on the dismiss view, while the button label is set on the
        // separate dismissButton view.
        view.findViewById(R.id.dismiss).setOnClickListener(v -> dismissFromButton(v));
      }
    }
  }

  private void dismissFromButton(View view) {
    dismiss();
  }
}
