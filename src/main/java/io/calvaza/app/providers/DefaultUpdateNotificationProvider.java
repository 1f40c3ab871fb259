/*
 * Builds the system notifications shown while tour data updates run. Each one uses the shared
 * channel, the launcher icon and no timestamp. Start and progress notifications share
 * notificationFor, whose text is either a generic message or one naming the tour. For a tour, the
 * title is read from the node repository by pid. The complete and error notifications build their
 * own fixed text and ignore both isGeneric and pid.
 */
package io.calvaza.app.providers;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.providers.UpdateNotificationProvider;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.app.R;
import io.calvaza.app.constants.NotificationIds;

public class DefaultUpdateNotificationProvider implements UpdateNotificationProvider {

  private final Context context;
  private final NodeRepository nodeRepository;

  public DefaultUpdateNotificationProvider(final Context context, final NodeRepository nodeRepository) {
    this.context = context;
    this.nodeRepository = nodeRepository;
  }

  /**
   * When isGeneric is false, pid must identify an existing node: the lookup blocks the caller and
   * its title is inserted into the progress text.
   */
  private NotificationCompat.Builder notificationFor(final boolean isGeneric, final String pid) {
    final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationIds.CHANNEL_ID);
    builder.setShowWhen(false);
    builder.setSmallIcon(R.drawable.ic_launcher);
    builder.setContentTitle(context.getString(R.string.app_name));

    if (isGeneric) {
      builder.setContentText(context.getString(R.string.notification_update_contents_progress_generic));
    } else {
      // Blocking call on the repository, so this should not run on a thread that must stay
      // responsive.
      final NodeData data = (NodeData) nodeRepository.nodeById(pid).toBlocking().value();
      builder.setContentText(context.getString(R.string.notification_update_contents_progress_tour, data.getTitle()));
    }
    return builder;
  }

  @Override
  public Notification getOnCompleteNotification(final boolean isGeneric, final String pid) {
    final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationIds.CHANNEL_ID);
    builder.setShowWhen(false);
    builder.setSmallIcon(R.drawable.ic_launcher);
    builder.setContentTitle(context.getString(R.string.app_name));
    builder.setContentText(context.getString(R.string.notification_update_contents_complete));
    return builder.build();
  }

  @Override
  public Notification getOnErrorNotification(final boolean isGeneric, final String pid) {
    final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationIds.CHANNEL_ID);
    builder.setShowWhen(false);
    builder.setSmallIcon(R.drawable.ic_launcher);
    builder.setContentTitle(context.getString(R.string.notification_update_title_error));
    builder.setContentText(context.getString(R.string.notification_update_contents_error));
    return builder.build();
  }

  @Override
  public Notification getOnProgressNotification(final boolean isGeneric, final String pid, final int max, final int current) {
    final NotificationCompat.Builder builder = notificationFor(isGeneric, pid);
    // Determinate bar. For example, max 10 and current 4 shows the bar four tenths full.
    builder.setProgress(max, current, false);
    return builder.build();
  }

  @Override
  public Notification getOnStartNotification(final boolean isGeneric, final String pid) {
    final NotificationCompat.Builder builder = notificationFor(isGeneric, pid);
    // Zero max and current with the indeterminate flag set give an animated bar with no known
    // total.
    builder.setProgress(0, 0, true);
    return builder.build();
  }
}
