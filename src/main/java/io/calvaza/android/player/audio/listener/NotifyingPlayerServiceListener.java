/*
 * Shows a media notification for a player service, and keeps the service in the foreground while a
 * track plays. One builder is created in the constructor and reused. Each callback refreshes its
 * icon, texts and action buttons, then either starts the foreground service (play) or reposts the
 * notification (pause, resume). The last played track is kept so that artwork finishing its load
 * later is applied only while it still belongs to that track. Stop clears that track and takes the
 * service out of the foreground.
 */
package io.calvaza.android.player.audio.listener;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.view.Gravity;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.lib.R;

public class NotifyingPlayerServiceListener extends NoOpAudioPlayerServiceListener {

    /**
     * Fallbacks for a channel id or name that StringUtils.isNotEmpty rejects.
     */
    private static final String DEFAULT_CHANNEL_ID = "AudioPlayerChannelId";
    private static final String DEFAULT_CHANNEL_NAME = "AudioPlayerChannelName";

    private final int smallIconResId;

    private final NotificationManager notificationManager;
    private final int notificationId;
    /**
     * Shared by every callback and by the image callback. Its settings persist between posts, so
     * each update overwrites only what it changes.
     */
    private NotificationCompat.Builder notification;

    /**
     * Track of the latest onPlay, or null after onStop; the image callback compares against it.
     */
    private TrackData trackData;

    public NotifyingPlayerServiceListener(Context context, @DrawableRes int smallIconResId, int notificationId) {
        // Delegates with null channel values, so the default channel id and name apply.
        this(context, smallIconResId, notificationId, null, null);
    }

    public NotifyingPlayerServiceListener(Context context, @DrawableRes int smallIconResId, int notificationId, String channelId, String channelName) {
        this.smallIconResId = smallIconResId;

        this.notificationId = notificationId;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // From Android O a notification needs a channel, created here with low importance and no
        // badge. Ongoing and the service category are set only on this branch; older versions get
        // a builder with no channel id and without those flags.
        if (Build.VERSION.SDK_INT >= VERSION_CODES.O) {
            final String safeChannelId = StringUtils.isNotEmpty(channelId) ? channelId : DEFAULT_CHANNEL_ID;
            final String safeChannelName = StringUtils.isNotEmpty(channelName)? channelName : DEFAULT_CHANNEL_NAME;

            final NotificationChannel channel = new NotificationChannel(safeChannelId, safeChannelName, NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            notificationManager.createNotificationChannel(channel);

            notification = new NotificationCompat.Builder(context, safeChannelId);
            notification.setOngoing(true);
            notification.setCategory(NotificationCompat.CATEGORY_SERVICE);
        } else {
            notification = new NotificationCompat.Builder(context, (String) null);
        }
    }

    /**
     * Refreshes the reused builder with the track's icon, title and subtitle; returns null, and
     * leaves the builder as it is, for a null track.
     */
    private NotificationCompat.Builder createNotificationBuilder(TrackData trackData) {
        if (trackData == null) {
            return null;
        }

        notification.setSmallIcon(smallIconResId);

        notification.setShowWhen(false);

        notification.setContentTitle(trackData.getTitle());
        notification.setContentText(trackData.getSubtitle());

        return notification;
    }

    /**
     * Rebuilds the actions for the state that the callback reports (the player calls back before it
     * starts): while paused a resume action, otherwise a pause action, then always stop.
     */
    private void updateActions(AudioPlayerService player, boolean playing) {
        // the builder is reused, so drop the actions of the previous state
        notification.clearActions();

        if (!playing) {
            // All three pending intents use request code 0. They stay distinct because their
            // intents differ in action, which PendingIntent matching takes into account.
            final Intent resumeIntent = new Intent(player, player.getClass())
                    .setAction("io.calvaza.android.player.audio.ACTION_RESUME");
            notification.addAction(new NotificationCompat.Action(
                    R.drawable.ic_notification_play, "play",
                    PendingIntent.getService(player, 0, resumeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)));
        } else {
            final Intent pauseIntent = new Intent(player, player.getClass())
                    .setAction("io.calvaza.android.player.audio.ACTION_PAUSE");
            notification.addAction(new NotificationCompat.Action(
                    R.drawable.ic_notification_pause, "pause",
                    PendingIntent.getService(player, 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE)));
        }

        // Stop is offered in every state, after the play or pause button.
        final Intent stopIntent = new Intent(player, player.getClass())
                .setAction("io.calvaza.android.player.audio.ACTION_STOP");
        notification.addAction(new NotificationCompat.Action(
                R.drawable.ic_notification_stop, "stop",
                PendingIntent.getService(player, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE)));
    }

    private void updateNotification() {
        // Posting under the same id replaces the shown notification instead of adding a second
        // one.
        notificationManager.notify(notificationId, notification.build());
    }

    /**
     * A null track leaves the notification as it is.
     */
    @Override
    public void onPause(AudioPlayerService player, TrackData trackData) {
        if (createNotificationBuilder(trackData) == null) {
            return;
        }
        updateActions(player, false);
        updateNotification();
    }

    @Override
    public void onPlay(AudioPlayerService player, TrackData trackData) {
        // Stored before the null check, so a null track also clears the current track and any
        // pending image is then discarded.
        this.trackData = trackData;

        if (createNotificationBuilder(trackData) != null) {
            updateActions(player, true);
            // From Android Q on, the foreground start names the media playback type; older versions call
            // startForeground directly.
            if (Build.VERSION.SDK_INT >= VERSION_CODES.Q) {
                ServiceCompat.startForeground(player, notificationId, notification.build(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                player.startForeground(notificationId, notification.build());
            }
            // The notification is already up; the artwork is added by the image callback once it
            // arrives.
            loadImage(player, trackData);

        }
    }

    @Override
    public void onResume(AudioPlayerService player, TrackData trackData) {
        // Same as onPause, but reports playing, so the pause button replaces the play button.
        if (createNotificationBuilder(trackData) == null) {
            return;
        }
        updateActions(player, true);
        updateNotification();
    }

    @Override
    public void onStop(AudioPlayerService player, TrackData trackData) {
        // No track is current any more, so an image still loading doesn't post the notification again.
        this.trackData = null;
        // Passing true also removes the notification.
        player.stopForeground(true);
    }

    public void loadImage(final AudioPlayerService service, final TrackData trackData) {
        // Loads the image of the track passed in, through Picasso's shared instance.
        RequestCreator requestCreator = Picasso.get().load(trackData.getImageUri());
        // 172 dp on both sides, converted to device pixels, for a square target.
        int targetWidth = DimensionUtils.dpToPx(172);
        int targetHeight = DimensionUtils.dpToPx(172);
        requestCreator.resize(targetWidth, targetHeight);
        // crop around the center
        requestCreator.centerCrop(Gravity.CENTER);
        // only shrink, never enlarge; needs a target size
        requestCreator.onlyScaleDown();
        // Picasso delivers the result on the main thread through this Target. Failures and
        // placeholders are ignored, so the notification is left without new artwork.
        requestCreator.into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        // is the track still the same?
                        if (NotifyingPlayerServiceListener.this.trackData == null || !trackData.getTrackId().equals(NotifyingPlayerServiceListener.this.trackData.getTrackId())) {
                            return;
                        }

                        Bitmap largeIcon;
                        // A null bitmap clears the large icon.
                        if (bitmap == null) {
                            largeIcon = null;
                        } else {
                            if (Build.VERSION.SDK_INT < VERSION_CODES.O_MR1) {
                                // older systems need the large icon shrunk to its maximum size
                                Resources resources = service.getResources();
                                int maxWidth = resources.getDimensionPixelSize(2131165276);
                                int maxHeight = resources.getDimensionPixelSize(2131165275);
                                // Scales only when a side exceeds its limit. The smaller of the
                                // two ratios keeps the aspect ratio and fits both sides: for
                                // example, 256×128 against limits of 128×128 gives min(0.5, 1.0) =
                                // 0.5, so 128×64.
                                if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
                                    // Math.max(1, …) keeps an empty dimension from dividing by
                                    // zero.
                                    double scale = Math.min((double) maxWidth / Math.max(1, bitmap.getWidth()),
                                            (double) maxHeight / Math.max(1, bitmap.getHeight()));
                                    // Rounding up with Math.ceil keeps each side at least one
                                    // pixel.
                                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(bitmap.getWidth() * scale),
                                            (int) Math.ceil(bitmap.getHeight() * scale), true);
                                }
                            }
                            largeIcon = bitmap;
                        }
                        // Set on the shared builder, so the icon stays for later pause and resume
                        // updates until another image replaces it.
                        notification.setLargeIcon(largeIcon);
                        updateNotification();
                    }

                    // A failed load leaves the current large icon in place.
                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                });
    }
}
