/*
 * Shows a bottom-anchored dialog that tells the user why location updates cannot run and offers
 * one fix: grant permissions, open app settings, turn on location, or turn on Bluetooth. onCreate
 * styles the buttons from a colour scheme in the intent. It builds the permission list from
 * UserHelperController's current location request, copies the controller's last error code into
 * the presenter's state, and shows the first dialog whose condition matches. Every dialog button
 * fades the window out and clears dialogVisible, and most also launch a system prompt or settings
 * screen. When the activity resumes with dialogVisible false, it restarts location updates unless
 * Bluetooth was declined by the user, then finishes. If no condition matches in onCreate, nothing
 * is shown, so the first onResume does this at once.
 */
package es.zaltaren.sdk.userhelper.internal

import android.Manifest
import android.animation.ObjectAnimator
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat

import es.zaltaren.sdk.R
import es.zaltaren.sdk.ZaltarenSdk
import es.zaltaren.sdk.internal.LayoutPresenter
import es.zaltaren.sdk.internal.SdkUtils
import es.zaltaren.sdk.internal.UserHelperController
import es.zaltaren.sdk.internal.UserHelperView
import es.zaltaren.sdk.location.LocationStatus
import es.zaltaren.sdk.location.OutdoorLocationOptions
import es.zaltaren.sdk.userhelper.UserHelperColorScheme

/**
 * Implements UserHelperView so the LayoutPresenter created in onCreate has a view to drive;
 * onCreate and the permission callback call the dialog methods through sensorHelper.view.
 */
internal class UserHelperActivity : Activity(), UserHelperView {

    /**
     * Nullable because onDestroy clears it; onCreate, the permission callback and onResume all
     * skip their work when it is null.
     */
    private var sensorHelper: LayoutPresenter? = null
    private lateinit var dialogImage: ImageView
    private lateinit var dialogTitle: TextView
    private lateinit var dialogIvRadar: ImageView
    private lateinit var dialogMessage: TextView
    private lateinit var positiveBtn: Button
    private lateinit var negativeBtn: Button
    /**
     * Set by showDialog and cleared by hideDialog. onResume finishes the activity only when it is
     * false, so an open dialog survives resumes and a dismissed one ends the activity.
     */
    private var dialogVisible: Boolean = false

    /**
     * An empty list returns false. Returns true as soon as one permission needs no rationale;
     * right after a denial, that marks a permission the system will no longer prompt for.
     */
    override fun isAnyPermissionPermanentlyDenied(deniedPermissions: List<String>): Boolean {
        for (permission in deniedPermissions) {
            if(!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) return true
        }
        return false
    }

    /**
     * Fades the whole window from opaque to transparent over 500 ms; the activity stays alive
     * until a click handler or onResume calls finish.
     */
    private fun hideDialog() {
        dialogVisible = false
        val animator = ObjectAnimator.ofFloat(window.decorView, "alpha", 1f, 0f)
        animator.duration = 500
        animator.start()
    }

    /**
     * Must run after the dialog views are filled in; it fades in from the alpha of 0 that onCreate
     * sets on the decor view.
     */
    private fun showDialog() {
        dialogVisible = true
        val animator = ObjectAnimator.ofFloat(window.decorView, "alpha", 0f, 1f)
        animator.duration = 500
        animator.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a strict comparison, so portrait is locked only on releases above API 26.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Has to be requested before setContentView, or the window feature call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.zaltaren_user_helper_dialog)

        val extras = intent.extras
        // API 33+ reads the parcelable through the class-checked BundleCompat call; older releases
        // use the untyped getter. Either path falls back to a default built scheme when the extras
        // or the key are absent.
        val colorScheme = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            extras?.let { BundleCompat.getParcelable(it, "colorScheme", UserHelperColorScheme::class.java) } ?: UserHelperColorScheme.Builder().build()
        else extras?.getParcelable<UserHelperColorScheme>("colorScheme") ?: UserHelperColorScheme.Builder().build()

        dialogImage = requireViewById(R.id.dialogImage)
        dialogTitle = requireViewById(R.id.dialogTitle)
        dialogIvRadar = requireViewById(R.id.dialogIvRadar)
        dialogMessage = requireViewById(R.id.dialogMessage)
        positiveBtn = requireViewById(R.id.positiveBtn)
        negativeBtn = requireViewById(R.id.negativeBtn)

        sensorHelper = LayoutPresenter(this)
        // The positive button takes the primary colour as background and the secondary as text;
        // the negative button below swaps the two. Color.parseColor throws
        // IllegalArgumentException if a scheme string is not a colour it recognises.
        val drawablePositiveBtn = getResources().getDrawable(R.drawable.zaltaren_blue_button_bg, null)
        drawablePositiveBtn?.setTint(Color.parseColor(colorScheme.primaryColor))
        positiveBtn.background = drawablePositiveBtn
        positiveBtn.setTextColor(Color.parseColor(colorScheme.secondaryColor))
        val drawableNegativeBtn = getResources().getDrawable(R.drawable.zaltaren_white_button_bg, null)
        drawableNegativeBtn?.setTint(Color.parseColor(colorScheme.secondaryColor))
        negativeBtn.background = drawableNegativeBtn
        negativeBtn.setTextColor(Color.parseColor(colorScheme.primaryColor))


        // Full width and content height, pinned to the bottom edge, with the dim flag masked off
        // so the app behind stays undimmed.
        window.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            attributes.apply {
                gravity = Gravity.BOTTOM
                flags = flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            }
        }
        // Outside touches cannot close it, so the activity ends only through a button or onResume.
        setFinishOnTouchOutside(false)
        // Starts invisible, so a path that shows no dialog never flashes an empty window before
        // finishing.
        getWindow().getDecorView().alpha = 0f

        // Local copy so the nullable property smart-casts for the rest of the block.
        val sensorHelper = sensorHelper
        if (sensorHelper != null) {
            val locationRequest = UserHelperController.instance?.locationRequest
            // Bluetooth permissions are only needed when the request relies on BLE
            val needsBluetooth = if (locationRequest != null) {
                // True when useBle() returns true (nulls count as false), or when global location
                // uses a building detector of BLE or WIFI_AND_BLE. A request with global location
                // and a Wi-Fi-only detector gives false.
                locationRequest.useBle() == true || (locationRequest.useGlobalLocation() &&
                    listOf(
                        OutdoorLocationOptions.BuildingDetector.WIFI_AND_BLE,
                        OutdoorLocationOptions.BuildingDetector.BLE
                    ).contains(locationRequest.outdoorLocationOptions.buildingDetector))
            } else false

            val requiredPermissions = ArrayList<String>()
            requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            requiredPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            // Runtime Bluetooth scan and connect permissions exist only from Android 12, so older
            // releases ask for location alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && needsBluetooth) {
                requiredPermissions.add(Manifest.permission.BLUETOOTH_SCAN)
                requiredPermissions.add(Manifest.permission.BLUETOOTH_CONNECT)
            }
            // If there is no controller, the presenter keeps whatever state it was built with.
            UserHelperController.instance?.let {
                sensorHelper.state = it.lastErrorCode
            }
            // Permissions are checked first, and the return means at most one dialog is shown per
            // launch. A location or Bluetooth problem found afterwards is not checked again here
            // once the permissions are granted.
            if (sensorHelper.view.hasMissingPermissions(requiredPermissions)) {
                sensorHelper.view.showPermissionRationale(requiredPermissions)
                return
            }
            val state = sensorHelper.state
            // Raw code 8002 is handled the same as the LOCATION_DISABLED ordinal; both open the
            // location-settings dialog.
            if (state == 8002 || state == LocationStatus.LOCATION_DISABLED.ordinal) {
                sensorHelper.view.showLocationOffDialog()
                return
            }
            // Shows the non-critical Bluetooth dialog, whose negative button lets the user dismiss
            // it and suppress repeat errors.
            if (sensorHelper.state == LocationStatus.BLE_SENSOR_DISABLED_BY_USER.ordinal) {
                sensorHelper.view.showBluetoothOffDialog(false)
                return
            }
            // Shows the critical Bluetooth dialog with no dismiss button; with no return, control
            // falls out of the method.
            if (sensorHelper.state == 8013) {
                sensorHelper.view.showBluetoothOffDialog(true)
            }
        }
    }

    /**
     * Handles only the request code that onRequestPermissionsClick uses; other codes are ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val sensorHelper = sensorHelper ?: return
        when (requestCode) {
            LayoutPresenter.SCAN_STATE_FIRST -> {
                // An empty grantResults array, as after a cancelled prompt, shows nothing; the
                // activity then ends on its next resume.
                if (grantResults.contains(PackageManager.PERMISSION_DENIED)) {
                    // Pairs each permission with its result by index, so the list keeps only the
                    // denied entries in request order.
                    val deniedPermissions = permissions.filterIndexed { index, _ ->
                        grantResults[index] == PackageManager.PERMISSION_DENIED
                    }
                    if (deniedPermissions.isNotEmpty()) {
                        // A permanent denial leads to the app-settings dialog; otherwise the
                        // rationale is shown again, for only the permissions still denied.
                        if (sensorHelper.view.isAnyPermissionPermanentlyDenied(deniedPermissions)) {
                            sensorHelper.view.showPermissionDeniedDialog()
                        } else {
                            sensorHelper.view.showPermissionRationale(deniedPermissions)
                        }
                    }
                }
            }
        }
    }

    /**
     * A dialog button cleared dialogVisible, or none was ever shown. The user has now returned
     * from the prompt or settings screen, so retry location and close.
     */
    override fun onResume() {
        super.onResume()
        if (!dialogVisible) {
            val sensorHelper = sensorHelper
            // Skips restarting updates when the user disabled the Bluetooth sensor, because that
            // state only reaches here through the dismiss-and-suppress path.
            if(sensorHelper != null && sensorHelper.state != LocationStatus.BLE_SENSOR_DISABLED_BY_USER.ordinal) {
                UserHelperController.instance?.locationRequest?.let {
                    ZaltarenSdk.locationManager().requestLocationUpdates(it)
                }
            }
            finish()
        }
    }

    /**
     * Returns true when at least one listed permission is not yet granted; an empty list returns
     * false.
     */
    override fun hasMissingPermissions(requiredPermissions: ArrayList<String>): Boolean {
        val missingPermissions = requiredPermissions.filter { permission ->
            ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED
        }
        return missingPermissions.isNotEmpty()
    }


    /**
     * The only dialog with the radar image visible. It has a single button that requests just the
     * permissions passed in.
     */
    override fun showPermissionRationale(missingPermissions: List<String>) {
        dialogImage.setImageDrawable(this.getDrawable(R.drawable.zaltaren_location_question))
        dialogTitle.text = SdkUtils.htmlToSpanned(getString(R.string.zaltaren_rationale_dialog_title))
        dialogMessage.text = SdkUtils.htmlToSpanned(getString(R.string.zaltaren_rationale_dialog_message))
        dialogIvRadar.visibility = View.VISIBLE
        negativeBtn.visibility = View.GONE

        positiveBtn.text = getString(R.string.zaltaren_positive_btn_grant_permission)
        positiveBtn.setOnClickListener {
            onRequestPermissionsClick(this, missingPermissions, it)
        }
        showDialog()
    }


    /**
     * Offers the app details settings page or a dismiss that closes the activity without retrying
     * location.
     */
    override fun showPermissionDeniedDialog() {
        dialogImage.setImageDrawable(this.getDrawable(R.drawable.zaltaren_location_cancel))
        dialogTitle.text = getString(R.string.zaltaren_permission_denied_dialog_title)
        dialogMessage.text = SdkUtils.htmlToSpanned(getString(R.string.zaltaren_permission_denied_dialog_message))
        dialogIvRadar.visibility = View.GONE
        positiveBtn.text = getString(R.string.zaltaren_positive_btn_open_settings)
        positiveBtn.setOnClickListener {
            onOpenAppSettingsClick(this, it)
        }
        negativeBtn.visibility = View.VISIBLE
        negativeBtn.text = getString(R.string.zaltaren_permission_denied_dialog_negative_btn_text)
        negativeBtn.setOnClickListener {
            onDismissClick(this, it)
        }
        showDialog()
    }

    override fun showLocationOffDialog() {
        dialogImage.setImageDrawable(this.getDrawable(R.drawable.zaltaren_location_cancel))
        dialogTitle.text = getString(R.string.zaltaren_location_sensor_off_dialog_title)
        dialogMessage.text = getString(R.string.zaltaren_location_sensor_off_dialog_message)
        dialogIvRadar.visibility = View.GONE
        negativeBtn.visibility = View.GONE

        positiveBtn.text = getString(R.string.zaltaren_positive_btn_open_settings)
        positiveBtn.setOnClickListener {
            onOpenLocationSettingsClick(this, it)
        }
        showDialog()
    }

    /**
     * In critical mode, a different image and message are used and the dismiss button is hidden.
     */
    override fun showBluetoothOffDialog(isCritical: Boolean) {
        dialogImage.setImageDrawable(this.getDrawable(
            if (isCritical) R.drawable.zaltaren_location_cancel else R.drawable.zaltaren_bluetooth_off
        ))
        dialogTitle.text = getString(R.string.zaltaren_bluetooth_sensor_off_dialog_title)
        dialogIvRadar.visibility = View.GONE
        dialogMessage.text = getString(
            if (isCritical) R.string.zaltaren_bluetooth_sensor_off_dialog_critical_message
            else R.string.zaltaren_bluetooth_sensor_off_dialog_message
        )

        positiveBtn.text = getString(R.string.zaltaren_positive_btn_enable_bluetooth)
        positiveBtn.setOnClickListener {
            onEnableBluetoothClick(this, it)
        }

        if (isCritical) {
            negativeBtn.visibility = View.GONE
        } else {
            negativeBtn.visibility = View.VISIBLE
            negativeBtn.text = getString(R.string.zaltaren_bluetooth_sensor_off_dialog_negative_btn_text)
            negativeBtn.setOnClickListener {
                onDismissAndSuppressClick(this, it)
            }
        }
        showDialog()
    }

    /**
     * Drops the presenter so later callbacks on this instance return early.
     */
    override fun onDestroy() {
        sensorHelper = null
        super.onDestroy()
    }

    companion object {
        /**
         * Handlers get the activity passed in explicitly; the View argument is not read.
         */
        fun onDismissClick(activity: UserHelperActivity, v: View) {
            activity.hideDialog()
            activity.finish()
        }

        fun onDismissAndSuppressClick(activity: UserHelperActivity, v: View) {
            // Sets the flag on the shared controller before finishing, so other code that reads
            // the controller sees it after this activity is gone.
            UserHelperController.instance?.suppressRepeatErrors = true
            activity.hideDialog()
            activity.finish()
        }

        fun onEnableBluetoothClick(activity: UserHelperActivity, v: View) {
            // Launching the prompt pauses this activity and hideDialog clears the flag, so the
            // return lands in onResume and the activity finishes.
            activity.startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), LayoutPresenter.SCAN_STATE_THIRD)
            activity.hideDialog()
        }

        fun onOpenLocationSettingsClick(activity: UserHelperActivity, v: View) {
            activity.startActivityForResult(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), LayoutPresenter.SCAN_STATE_SECOND)
            activity.hideDialog()
        }

        fun onOpenAppSettingsClick(activity: UserHelperActivity, v: View) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // A package: URI opens the details page of the app hosting this activity, where
            // permissions can be changed by hand.
            val uri = Uri.parse("package:" + activity.packageName)
            intent.data = uri
            activity.startActivity(intent)
            activity.hideDialog()
        }

        fun onRequestPermissionsClick(
            activity: UserHelperActivity,
            missingPermissions: List<String>,
            v: View
        ) {
            // The system permission prompt pauses the activity. The result comes back through
            // onRequestPermissionsResult under SCAN_STATE_FIRST, and that method may call
            // showDialog again before onResume runs.
            ActivityCompat.requestPermissions(activity, missingPermissions.toTypedArray(), LayoutPresenter.SCAN_STATE_FIRST)
            activity.hideDialog()
        }
    }

}
