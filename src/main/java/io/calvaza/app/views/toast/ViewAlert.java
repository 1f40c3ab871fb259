/*
 * Holds an alert's view and its display duration, plus the isCancel flag that CalvazaAlert sets
 * once to mark the alert as cancelled.
 */
package io.calvaza.app.views.toast;

import android.view.View;

public class ViewAlert {

	private final View view;
	private final long durationInMillis;
	public boolean isCancel;



	public ViewAlert(View view, long durationInMillis) {
		this.view = view;
		this.durationInMillis = durationInMillis;
	}



	public long getDurationInMillis() {
		return durationInMillis;
	}

	public View getView() {
		return view;
	}


}
