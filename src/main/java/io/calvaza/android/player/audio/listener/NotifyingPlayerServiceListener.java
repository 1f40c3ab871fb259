package io.calvaza.android.player.audio.listener;

import K.f0_2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Build.VERSION_CODES;

import androidx.annotation.DrawableRes;
import androidx.core.app.q_2;
import androidx.core.app.r_2;
import androidx.core.graphics.drawable.IconCompat;

import com.squareup.picasso.C_2;
import com.squareup.picasso.F;
import com.squareup.picasso.J_2;
import com.squareup.picasso.L_2;
import com.squareup.picasso.Q_2;

import io.sentry.android.core.A_2;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.lib.R_2;

/**
 * Shows a media notification for the player service, kept in the foreground while playing, with
 * play or pause and stop actions and the track image as large icon.
 */
public class NotifyingPlayerServiceListener extends NoOpAudioPlayerServiceListener {

    private static final String DEFAULT_CHANNEL_ID = "AudioPlayerChannelId";
    private static final String DEFAULT_CHANNEL_NAME = "AudioPlayerChannelName";

    private final int smallIconResId;

    private final NotificationManager notificationManager;
    private final int notificationId;
    /**
     * One builder is created in the constructor and reused for every update, so fields set earlier
     * stay unless overwritten.
     */
    private r_2 notification;

    /**
     * Track of the last onPlay; image loads for any other track are dropped.
     */
    private TrackData trackData;

    public NotifyingPlayerServiceListener(Context context, @DrawableRes int smallIconResId, int notificationId) {
        this(context, smallIconResId, notificationId, null, null);
    }

    public NotifyingPlayerServiceListener(Context context, @DrawableRes int smallIconResId, int notificationId, String channelId, String channelName) {
        this.smallIconResId = smallIconResId;

        this.notificationId = notificationId;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O on, notifications need a channel; empty ids or names fall back to the
        // defaults.
        if (Build.VERSION.SDK_INT >= VERSION_CODES.O) {
            final String safeChannelId = StringUtils.isNotEmpty(channelId) ? channelId : DEFAULT_CHANNEL_ID;
            final String safeChannelName = StringUtils.isNotEmpty(channelName)? channelName : DEFAULT_CHANNEL_NAME;

            final NotificationChannel channel = A_2.f(safeChannelId, safeChannelName);
            A_2.n(channel);
            notificationManager.createNotificationChannel(channel);

            notification = new r_2(context, safeChannelId);
            notification.c(2);
            notification.p = "service";
        } else {
            notification = new r_2(context, null);
        }
    }

    /**
     * Refreshes the reused builder with the track's icon, title and subtitle; returns null for a
     * null track.
     */
    private r_2 createNotificationBuilder(TrackData trackData) {
        if (trackData == null) {
            return null;
        }

        notification.t.icon = smallIconResId;

        notification.j = false;

        notification.e = r_2.b(trackData.getTitle());
        notification.f = r_2.b(trackData.getSubtitle());

        return notification;
    }

    /**
     * Rebuilds the actions for the current state: while playing a resume action, otherwise a pause
     * action, then always stop.
     */
    private void updateActions(AudioPlayerService player) {
        // the builder is reused, so drop the actions of the previous state
        notification.b.clear();

        if (player.isPlaying()) {
            final Intent resumeIntent = new Intent(player, player.getClass())
                    .setAction("io.calvaza.android.player.audio.ACTION_RESUME");
            notification.b.add(new q_2(
                    R_2.drawable.ic_notification_play, "play",
                    PendingIntent.getService(player, 0, resumeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)));
        } else {
            final Intent pauseIntent = new Intent(player, player.getClass())
                    .setAction("io.calvaza.android.player.audio.ACTION_PAUSE");
            notification.b.add(new q_2(
                    R_2.drawable.ic_notification_pause, "pause",
                    PendingIntent.getService(player, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE)));
        }

        final Intent stopIntent = new Intent(player, player.getClass())
                .setAction("io.calvaza.android.player.audio.ACTION_STOP");
        notification.b.add(new q_2(
                R_2.drawable.ic_notification_stop, "stop",
                PendingIntent.getService(player, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)));
    }

    private void updateNotification() {
        notificationManager.notify(notificationId, notification.a());
    }

    /**
     * A null track makes the builder null here, so updateActions then fails; onPlay alone checks
     * for null.
     */
    @Override
    public void onPause(AudioPlayerService player, TrackData trackData) {
        this.notification = createNotificationBuilder(trackData);
        updateActions(player);
        updateNotification();
    }

    @Override
    public void onPlay(AudioPlayerService player, TrackData trackData) {
        // Saved before the image load starts so its callback can see whether the track is still
        // current.
        this.trackData = trackData;

        this.notification = createNotificationBuilder(trackData);
        if (this.notification != null) {
            updateActions(player);
            // From Android Q on, the foreground start goes through f0_2.o; older versions call
            // startForeground directly.
            if (Build.VERSION.SDK_INT >= VERSION_CODES.Q) {
                f0_2.o(player, notificationId, notification.a());
            } else {
                player.startForeground(notificationId, notification.a());
            }
            // The image is loaded after the notification is shown, so the text appears at once and
            // the large icon follows.
            loadImage(player, trackData);

        }
    }

    @Override
    public void onResume(AudioPlayerService player, TrackData trackData) {
        this.notification = createNotificationBuilder(trackData);
        updateActions(player);
        updateNotification();
    }

    @Override
    public void onStop(AudioPlayerService player, TrackData trackData) {
        // true also removes the notification.
        player.stopForeground(true);
    }

    /**
     * Loads the track image at 172 by 172 dp, center cropped and only scaled down, and sets it as
     * large icon when it arrives.
     */
    public void loadImage(AudioPlayerService service, final TrackData trackData) {
        L_2 requestCreator = F.d().e(trackData.getImageUri());
        int targetWidth = DimensionUtils.dpToPx(172);
        int targetHeight = DimensionUtils.dpToPx(172);
        J_2 request = requestCreator.b;
        request.a(targetWidth, targetHeight);
        // crop around the center
        request.d = true;
        request.e = 17;
        // only shrink, never enlarge; needs a target size
        if (request.c == 0 && request.b == 0) {
            throw new IllegalStateException("onlyScaleDown can not be applied without resize");
        }
        request.f = true;
        requestCreator.c(new Q_2() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, C_2 from) {
                        // is the track still the same?
                        if (NotifyingPlayerServiceListener.this.trackData == null || !trackData.getTrackId().equals(NotifyingPlayerServiceListener.this.trackData.getTrackId())) {
                            return;
                        }

                        IconCompat largeIcon;
                        if (bitmap == null) {
                            largeIcon = null;
                        } else {
                            // Below O_MR1 the bitmap is shrunk to fit the system maximum, keeping
                            // aspect ratio; for example 400 by 200 with a 256 by 256 limit gives
                            // scale 0.64 and 256 by 128.
                            if (Build.VERSION.SDK_INT < VERSION_CODES.O_MR1) {
                                // older systems need the large icon shrunk to its maximum size
                                Resources resources = notification.a.getResources();
                                int maxWidth = resources.getDimensionPixelSize(2131165276);
                                int maxHeight = resources.getDimensionPixelSize(2131165275);
                                if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
                                    // Math.max(1, ...) keeps a zero width or height from dividing
                                    // by zero.
                                    double scale = Math.min((double) maxWidth / Math.max(1, bitmap.getWidth()),
                                            (double) maxHeight / Math.max(1, bitmap.getHeight()));
                                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(bitmap.getWidth() * scale),
                                            (int) Math.ceil(bitmap.getHeight() * scale), true);
                                }
                            }
                            largeIcon = new IconCompat(1);
                            largeIcon.b = bitmap;
                        }
                        // A null bitmap clears the previous large icon.
                        notification.h = largeIcon;
                        updateNotification();
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
    }
}
