/*
 * Offers an available update on a button and, when it is pressed, downloads the package and hands
 * it to the system installer. The constructor subscribes to
 * CalvazaKiosk.availableUpdateRetriever(); the result sets the label, stores packageUrl and shows
 * or hides the button. onClick passes that URL to CalvazaKiosk.getApkFileDownloader(), showing the
 * progress view instead of the button until the download ends.
 */
package io.calvaza.android.kiosk.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import io.calvaza.android.kiosk.R;
import io.calvaza.android.kiosk.CalvazaKiosk;
import io.calvaza.android.kiosk.beans.AvailableUpdate;

import java.io.File;

import rx.functions.Action1;

public class UpdateAvailabilityView extends FrameLayout implements View.OnClickListener {

    private final Button button;
    private final View progressBar;
    /**
     * Set only by the update subscription; null until an update arrives or when none is offered,
     * and onClick does nothing while it is null.
     */
    private String packageUrl;

    public UpdateAvailabilityView(Context context) {
        this(context, null);
    }

    @Override
    public void onClick(View v) {
        if (packageUrl != null) {
            // The button is hidden so it cannot start a second download while this one runs.
            progressBar.setVisibility(VISIBLE);
            button.setVisibility(GONE);
            CalvazaKiosk.getApkFileDownloader().download(packageUrl)
                    .subscribe(new Action1<File>() {
                        @Override
                        public void call(File file) {
                            progressBar.setVisibility(GONE);
                            button.setVisibility(VISIBLE);

                            // ACTION_VIEW with the package-archive MIME type and a file URI asks
                            // the platform to open the downloaded file in its installer.
                            Intent installApkIntent = new Intent(Intent.ACTION_VIEW);
                            installApkIntent.setDataAndType(
                                    Uri.fromFile(file),
                                    "application/vnd.android.package-archive");
                            getContext().startActivity(installApkIntent);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable error) {
                            // Restores the button so the download can be retried.
                            progressBar.setVisibility(GONE);
                            button.setVisibility(VISIBLE);

                            Toast.makeText(getContext(),
                                    "Unable to download apk...",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    public UpdateAvailabilityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpdateAvailabilityView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating into this view makes the layout's children its own, so the lookups below find
        // the progress view and button1.
        LayoutInflater.from(context).inflate(R.layout.view_update_availability, this);

        progressBar = findViewById(android.R.id.progress);
        button = (Button) findViewById(android.R.id.button1);
        button.setOnClickListener(this);

        // Subscribed in the constructor, so every instance, including each one inflated from XML,
        // requests update information once.
        CalvazaKiosk.availableUpdateRetriever()
                .subscribe(new Action1<AvailableUpdate>() {
                    @Override
                    public void call(AvailableUpdate availableUpdate) {
                        progressBar.setVisibility(GONE);
                        // Name 2.1 and code 21 give the label argument "2.1 (21)". With no update
                        // the argument is null, but the button is then hidden.
                        String update = availableUpdate == null
                                ? null
                                : availableUpdate.getVersionName() + " (" + availableUpdate.getVersionCode() + ")";
                        button.setText(context.getString(R.string.download_update, update));
                        packageUrl = availableUpdate != null
                                ? availableUpdate.getPackageUrl()
                                : null;
                        button.setVisibility(availableUpdate != null
                                ? VISIBLE
                                : GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Both views are hidden, so after this failure only the toast shows and no
                        // download is possible.
                        progressBar.setVisibility(GONE);
                        button.setVisibility(GONE);

                        Toast.makeText(getContext(),
                                "Unable to retrieve available update...",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
