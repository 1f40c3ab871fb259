/*
 * Groups static one-line pass-throughs to Android framework methods for notifications, icons, text
 * views, menu items, views, view configuration, window callbacks and service starts. The class is
 * abstract and holds no state, so its methods share nothing and can be called in any order. Most
 * forward their arguments unchanged. The rest fix an extra argument to 0 or null, or fall back
 * when a system service is missing.
 */
package platform.compat;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

public abstract class PlatformCompat {

  public static Notification.Builder createNotificationBuilder(Context context, String str) {
    // str is the notification channel id argument of Notification.Builder(Context, String).
    return new Notification.Builder(context, str);
  }

  public static Icon createAdaptiveIcon(Bitmap bitmap) {
    return Icon.createWithAdaptiveBitmap(bitmap);
  }

  public static int getAutoSizeStepGranularity(TextView textView) {
    return textView.getAutoSizeStepGranularity();
  }

  public static float getScaledHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
    return viewConfiguration.getScaledHorizontalScrollFactor();
  }

  public static float getScaledVerticalScrollFactor(ViewConfiguration viewConfiguration) {
    return viewConfiguration.getScaledVerticalScrollFactor();
  }

  public static TextClassifier getTextClassifier(TextView textView) {
    // getSystemService can return null, and in that case TextClassifier.NO_OP is returned instead
    // of failing.
    TextClassificationManager textClassificationManager = textView.getContext().getSystemService(TextClassificationManager.class);
    return textClassificationManager != null ? textClassificationManager.getTextClassifier() : TextClassifier.NO_OP;
  }

  /**
   * z is the new pointer capture state passed to the callback.
   */
  public static void dispatchPointerCaptureChanged(Window.Callback callback, boolean z) {
    callback.onPointerCaptureChanged(z);
  }

  /**
   * i is the modifier mask sent with the shortcut key, e.g. KeyEvent.META_CTRL_ON for a Ctrl
   * shortcut.
   */
  public static void setMenuItemAlphabeticShortcut(MenuItem menuItem, char c, int i) {
    menuItem.setAlphabeticShortcut(c, i);
  }

  public static void setTextViewAutoSizeUniformConfiguration(TextView textView, int i, int i2, int i3) {
    // i, i2 and i3 are the minimum size, maximum size and step granularity, and the unit is fixed
    // at 0, TypedValue.COMPLEX_UNIT_PX, so all three are read as pixels.
    textView.setAutoSizeTextTypeUniformWithConfiguration(i, i2, i3, 0);
  }

  public static void setTextViewAutoSizeUniformPresetSizes(TextView textView, int[] iArr) {
    // The preset sizes are read as pixels because the unit argument is fixed at 0.
    textView.setAutoSizeTextTypeUniformWithPresetSizes(iArr, 0);
  }

  public static void resetBadgeIconType(Notification.Builder builder) {
    // 0 is Notification.BADGE_ICON_NONE.
    builder.setBadgeIconType(0);
  }

  public static void setMenuItemContentDescription(MenuItem menuItem, CharSequence charSequence) {
    menuItem.setContentDescription(charSequence);
  }

  public static void setTextViewFontVariationSettings(TextView textView, String str) {
    textView.setFontVariationSettings(str);
  }

  public static void resetGroupAlertBehavior(Notification.Builder builder) {
    // 0 is Notification.GROUP_ALERT_ALL, the default group alert behavior.
    builder.setGroupAlertBehavior(0);
  }

  public static void setMenuItemIconTintList(MenuItem menuItem, ColorStateList colorStateList) {
    menuItem.setIconTintList(colorStateList);
  }

  public static void setMenuItemIconTintMode(MenuItem menuItem, PorterDuff.Mode mode) {
    menuItem.setIconTintMode(mode);
  }

  public static void setMenuItemNumericShortcut(MenuItem menuItem, char c, int i) {
    menuItem.setNumericShortcut(c, i);
  }

  public static void clearNotificationSettingsText(Notification.Builder builder) {
    // Null clears any settings text set earlier on this builder.
    builder.setSettingsText(null);
  }

  public static void clearNotificationShortcutId(Notification.Builder builder) {
    builder.setShortcutId(null);
  }

  public static void clearNotificationTimeout(Notification.Builder builder) {
    // A timeout of 0 means the notification is not cancelled automatically after a delay.
    builder.setTimeoutAfter(0L);
  }

  public static void setMenuItemTooltipText(MenuItem menuItem, CharSequence charSequence) {
    menuItem.setTooltipText(charSequence);
  }

  public static void setViewTooltipText(View view, CharSequence charSequence) {
    view.setTooltipText(charSequence);
  }

  public static void startForegroundService(Context context, Intent intent) {
    // The service started here must call startForeground soon after it starts, or the system stops
    // it and reports an error.
    context.startForegroundService(intent);
  }
}
