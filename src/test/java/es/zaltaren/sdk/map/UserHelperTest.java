package es.zaltaren.sdk.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import es.zaltaren.sdk.R;
import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.internal.DaoProvider;
import es.zaltaren.sdk.internal.SdkUtils;
import es.zaltaren.sdk.location.LocationStatus;
import es.zaltaren.sdk.userhelper.internal.UserHelperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ZaltarenSdk.init(application);
    }

    /** Starts the activity that the helper asked for and returns the title of its dialog. */
    private String shownDialogTitle() {
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(UserHelperActivity.class.getName(), intent.getComponent().getClassName());
        UserHelperActivity activity = Robolectric.buildActivity(UserHelperActivity.class, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.dialogTitle)).getText().toString();
    }

    @Test
    public void autoManageAsksForTheMissingLocationPermission() {
        ZaltarenSdk.userHelperManager().autoManage(true);
        DaoProvider.locationManager.notifyError(SdkUtils.createError(8001, "ACCESS_FINE_LOCATION is required"));
        assertEquals(application.getString(R.string.zaltaren_rationale_dialog_title), shownDialogTitle());
    }

}
