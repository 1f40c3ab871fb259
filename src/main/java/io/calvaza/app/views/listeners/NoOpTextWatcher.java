/*
 * Implements all three TextWatcher callbacks as empty bodies, so editing behaves unchanged until a
 * subclass supplies a body.
 */
package io.calvaza.app.views.listeners;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher that does nothing; subclasses override what they need.
 */
public class NoOpTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
