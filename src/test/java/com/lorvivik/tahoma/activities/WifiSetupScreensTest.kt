/*
 * Drives the rail DIN box's Wi-Fi set-up activities under Robolectric, with the phone's Wi-Fi,
 * connectivity, location, permissions and camera frames faked through shadows. Tests build a
 * screen and act on it through its buttons, callbacks or lifecycle. They then check the intent it
 * starts next, whether it finishes, or the values it leaves in process-wide managers such as
 * RailDinManager and WifiConnectionManager. The gateway list and the Wi-Fi and box-update managers
 * are reached through getInstance and outlive one test, so useGateway saves the list it replaces
 * and the after-test hook restores that list and resets the managers. Timed steps are reached by
 * moving the main looper's clock forward, or, where a manager works on its own timer thread, by
 * sleeping in short rounds and idling the looper between them.
 */
package com.lorvivik.tahoma.activities

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.manager.PollManager
import com.drarefen.epos.models.EventPoll
import com.drarefen.epos.models.Gateway
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.BarcodeDetector
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.lorvivik.drarefen.BoxUpdateManager
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.activities.wifi.RailDinIntroActivity
import com.lorvivik.tahoma.activities.wifi.WifiCheckActivity
import com.lorvivik.tahoma.activities.wifi.WifiConfigIntroActivity
import com.lorvivik.tahoma.activities.wifi.WifiConnectLocalActivity
import com.lorvivik.tahoma.activities.wifi.WifiModuleNotDetectedActivity
import com.lorvivik.tahoma.activities.wifi.WifiPermissionActivity
import com.lorvivik.tahoma.activities.wifi.WifiPermissionRejectedActivity
import com.lorvivik.tahoma.activities.wifi.WifiQRCodeActivity
import com.lorvivik.tahoma.activities.wifi.WifiSSIDLoginActivity
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinWifiListFragment
import com.lorvivik.tahoma.activities.wifi.fragment.RailDinWifiLoginNewFragment
import com.lorvivik.tahoma.manager.RailDinManager
import com.lorvivik.tahoma.manager.WifiConnectionManager
import com.lorvivik.tahoma.models.ConnectionInputContent
import com.squareup.picasso.PicassoProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import java.net.InetAddress
import java.time.Duration

/**
 * The rail DIN box's Wi-Fi set-up screens after the intro (home network login, box QR code,
 * location permission, connection to the box's own Wi-Fi), the box update spinner and the push
 * synchronisation screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Tahoma::class)
class WifiSetupScreensTest {

    /**
     * A getter, so each use fetches the application Robolectric set up for the running test rather
     * than one kept from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds the gateway id that useGateway gives, the box's Wi-Fi name and password, and WPA; the
     * QR, permission and connect-local tests pass this value in or compare what the screens hand
     * on against it.
     */
    private val box = ConnectionInputContent("0000-0000-0001", "BoxWifi", "secret", "WPA")
    /**
     * The gateway list found before useGateway replaced it; it may itself be null, which is why
     * gatewaysSwapped, not this field, tells reset whether to put it back.
     */
    private var gateways: List<Gateway>? = null
    /**
     * JUnit makes a new instance of this class for each test, so this flag starts false in every
     * test and is set only by useGateway.
     */
    private var gatewaysSwapped = false

    @Before
    fun setUp() {
        // Picasso takes its context from its content provider, which the library's manifest registers.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Every test starts with an empty scan list; a test that needs a scanned network, such as
        // the one checking WEP security, sets its own after this.
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(emptyList())
    }

    @After
    fun reset() {
        // The Wi-Fi check test leaves the manager at CONNECTING, so its listener is dropped and
        // its status forced back to pending before the next test reads it.
        WifiConnectionManager.getInstance().unregister()
        WifiConnectionManager.getInstance().forceConfigurationStatusToPending()
        // Puts the saved list back even when it was null, but only in tests that called
        // useGateway.
        if (gatewaysSwapped) GatewayManager.getInstance().gateways = gateways
        BoxUpdateManager.getInstance().clear()
        BoxUpdateManager.getInstance().unregisterListener()
    }

    /**
     * Replaces the gateway list with one alive gateway whose id matches box and whose update
     * status is the given one; the QR tests accept or refuse a scanned code by that id, and the
     * update spinner tests read that status.
     */
    private fun useGateway(status: String) {
        gateways = GatewayManager.getInstance().gateways
        gatewaysSwapped = true
        GatewayManager.getInstance().gateways = listOf(Gateway(JSONObject().put("gatewayId", "0000-0000-0001")
            .put("type", "29").put("subType", "1").put("alive", true)
            .put("updateStatus", status).put("updateCriticityLevel", "BLOCKING")))
    }

    /** The screen that opens the one under test. */
    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).get()

    /**
     * Runs the main-looper tasks that are already due; delayed ones need idleFor, as in the Wi-Fi
     * check and refused-permission tests.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(activity: Activity, button: Int) {
        // The set-up screens hold their buttons inside the wifi_btn view, so the id is looked up
        // there; idle then lets the work the click posted run before the test asserts.
        activity.findViewById<View>(R.id.wifi_btn).findViewById<View>(button).performClick()
        idle()
    }

    /**
     * Takes the oldest started intent off the shadow's queue, so two calls return two successive
     * launches. The non-null return type makes this throw when nothing was started; tests that
     * expect no launch read nextStartedActivity directly instead.
     */
    private fun next(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    private fun connectPhoneTo(ssid: String) {
        val wifi = app.getSystemService(WifiManager::class.java)
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also {
            shadowOf(it).setSSID(ssid)
            shadowOf(it).setInetAddress(InetAddress.getByAddress(byteArrayOf(10, 0, 0, 2)))
        })
        val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        connectivity.setActiveNetworkInfo(info)
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info)
    }

    @Test
    fun ssidLoginSavesTheHomeWifiAndOpensTheBoxConfiguration() {
        // Granting fine location avoids the prompt that the no-permission test sees; location
        // services are switched on as well.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val login = Robolectric.buildActivity(WifiSSIDLoginActivity::class.java,
            WifiSSIDLoginActivity.getIntent(host(), WifiSSIDLoginActivity.ViewType.WIFI_LOGIN)).setup().get()
        // Lets the work the screen posted while starting run before its fields are read.
        idle()
        val ok = login.findViewById<View>(R.id.wifi_btn).findViewById<View>(R.id.btn_one)
        login.findViewById<TextView>(R.id.et_raildin_wifi_login).text = "Home"
        // The button waits for both the network name and its password.
        assertFalse(ok.isEnabled)
        login.findViewById<TextView>(R.id.et_raildin_wifi_password).text = "pass"
        assertTrue(ok.isEnabled)

        click(login, R.id.btn_one)
        assertEquals("Home", RailDinManager.instance.wifiSsid)
        assertEquals("pass", RailDinManager.instance.wifiPassword)
        // setUp left the scan list empty, so no scanned network is called Home and the saved
        // encryption is WPA; the next test shows a scanned network changing it.
        assertEquals("WPA", RailDinManager.instance.wifiEncryption)
        // The configuration screen is the first queued launch; the settings intent from btn_two is
        // taken off the queue after it.
        val config = next(login)
        assertEquals(WifiConfigIntroActivity::class.java.name, config.component!!.className)
        assertEquals(WifiConfigIntroActivity.ViewType.CONFIG_WIFI_1, WifiConfigIntroActivity.getViewType(config))
        // The second button opens the phone's Wi-Fi settings.
        click(login, R.id.btn_two)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next(login).action)
    }

    @Test
    fun ssidLoginSavesTheSecurityOfTheScannedHomeWifi() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // Scan results carry the network name without quotes.
        shadowOf(app.getSystemService(WifiManager::class.java)).setScanResults(listOf(ScanResult().apply {
            SSID = "Home"
            // The capabilities string is how a scan result lists its security; here it names only
            // WEP, and the saved encryption becomes WEP instead of WPA.
            capabilities = "[WEP]"
        }))
        val login = Robolectric.buildActivity(WifiSSIDLoginActivity::class.java,
            WifiSSIDLoginActivity.getIntent(host(), WifiSSIDLoginActivity.ViewType.WIFI_LOGIN)).setup().get()
        idle()
        login.findViewById<TextView>(R.id.et_raildin_wifi_login).text = "Home"
        login.findViewById<TextView>(R.id.et_raildin_wifi_password).text = "pass"

        click(login, R.id.btn_one)
        assertEquals("WEP", RailDinManager.instance.wifiEncryption)
    }

    @Test
    fun ssidPickedInTheListIsTheOneLoggedInto() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // The phone is still on the box's own Wi-Fi while the user picks the home network.
        connectPhoneTo("BoxWifi")
        val login = Robolectric.buildActivity(WifiSSIDLoginActivity::class.java,
            WifiSSIDLoginActivity.getIntent(host(), WifiSSIDLoginActivity.ViewType.WIFI_LIST)).setup().get()
        idle()
        // Chooses the network as a tap in the list would; the first btn_one click then shows the
        // login form with the name filled in, and only the second, after the password, saves it.
        login.onSSIDSelected(ScanResult().apply { SSID = "Home" })
        click(login, R.id.btn_one)
        assertEquals("Home", login.findViewById<TextView>(R.id.et_raildin_wifi_login).text.toString())
        login.findViewById<TextView>(R.id.et_raildin_wifi_password).text = "pass"
        click(login, R.id.btn_one)
        assertEquals("Home", RailDinManager.instance.wifiSsid)
    }

    @Test
    fun ssidLoginGoesBackThroughTheViewsItShowed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val login = Robolectric.buildActivity(WifiSSIDLoginActivity::class.java,
            WifiSSIDLoginActivity.getIntent(host(), WifiSSIDLoginActivity.ViewType.WIFI_LIST)).setup().get()
        idle()
        // The WIFI_LIST view type opens on the list fragment.
        assertTrue(login.supportFragmentManager.findFragmentById(R.id.frame_content) is RailDinWifiListFragment)
        // Button index 0 swaps the list for the new-network form; back then shows the list again
        // without leaving, and a second back finishes the screen.
        login.onButtonClicked(0)
        idle()
        assertTrue(login.supportFragmentManager.findFragmentById(R.id.frame_content) is RailDinWifiLoginNewFragment)
        login.onBackPressed()
        idle()
        assertTrue(login.supportFragmentManager.findFragmentById(R.id.frame_content) is RailDinWifiListFragment)
        assertFalse(login.isFinishing)
        login.onBackPressed()
        assertTrue(login.isFinishing)
    }

    @Test
    fun ssidLoginWithoutLocationAsksForItAndLeavesIfRefused() {
        // Without fine location the screen asks for it during set-up, through an alert dialog
        // whose message is checked below.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val login = Robolectric.buildActivity(WifiSSIDLoginActivity::class.java).setup().get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(login.getString(R.string.tahoma_raildin_config_wifi_3_1_info1), shadowOf(dialog).message.toString())
        // Refusing in that dialog closes the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(login.isFinishing)
    }

    @Test
    fun wifiCheckJoinsTheChosenNetworkThenOpensTheBoxConfiguration() {
        // The intent carries the name and password of the network the phone should join.
        val check = Robolectric.buildActivity(WifiCheckActivity::class.java,
            WifiCheckActivity.getIntent(host(), "Home", "pass")).setup().get()
        // Right after setup the manager is connecting and nothing has been launched; the
        // configuration screen comes once two seconds of main-looper time have passed.
        assertEquals(WifiConnectionManager.ConfigurationStatus.CONNECTING, WifiConnectionManager.getInstance().configurationStatus)
        assertNull(shadowOf(check).nextStartedActivity)
        // idleFor moves the looper's clock forward and runs the delayed tasks that fall due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val config = next(check)
        assertEquals(WifiConfigIntroActivity::class.java.name, config.component!!.className)
        assertEquals(WifiConfigIntroActivity.ViewType.CONFIG_WIFI_1, WifiConfigIntroActivity.getViewType(config))
    }

    /**
     * Renders the text as a 200 by 200 QR image, black where the matrix has a set module and white
     * elsewhere, feeds it to the scanner's own detector as if the camera had sent it, and returns
     * the scanner so the test can read what it started.
     */
    private fun scan(text: String): WifiQRCodeActivity {
        val scanner = Robolectric.buildActivity(WifiQRCodeActivity::class.java).setup().get()
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val image = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 200) image.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
        // The camera's frames go to the scanner's detector; here one frame holds the box's code.
        val detector = WifiQRCodeActivity::class.java.getDeclaredField("mBarcodeDetector").apply { isAccessible = true }.get(scanner) as BarcodeDetector
        detector.receiveFrame(Frame.Builder().setBitmap(image).build())
        // Lets the work the detection posted to the main thread run, such as starting the next
        // screen.
        idle()
        return scanner
    }

    @Test
    fun qrCodeOfTheCurrentBoxLeadsToThePermissionStep() {
        useGateway("UP_TO_DATE")
        // The code's second field is the gateway id 0000-0000-0001 with its dashes removed,
        // matching useGateway, and it carries the Wi-Fi name BoxWifi and password secret, so the
        // scan yields exactly box.
        val scanner = scan("H;000000000001;x;BoxWifi;secret")
        val permission = next(scanner)
        assertEquals(WifiPermissionActivity::class.java.name, permission.component!!.className)
        assertEquals(box, WifiPermissionActivity.getConnectionInputContent(permission))
        assertEquals("0000-0000-0001", RailDinManager.instance.boxPin)
        assertTrue(scanner.isFinishing)
    }

    @Test
    fun qrCodeOfAnotherBoxShowsTheInvalidCode() {
        useGateway("UP_TO_DATE")
        // Only the id differs, 000000000009 against the gateway's 0000-0000-0001, and the scan
        // ends on the invalid-code screen.
        val error = next(scan("H;000000000009;x;BoxWifi;secret"))
        assertEquals(WifiConfigIntroActivity.ViewType.CONFIG_WIFI_2_QR_ERROR_INVALID, WifiConfigIntroActivity.getViewType(error))
    }

    @Test
    fun qrScannerOfAPhoneWithAFlashTurnsTheTorchOnAndOff() {
        // Declaring a camera flash makes the flash control act; its text colour follows the torch,
        // white when off and black when on, and each tap switches it.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val scanner = Robolectric.buildActivity(WifiQRCodeActivity::class.java).setup().get()
        val flash = scanner.findViewById<TextView>(R.id.tv_flash)
        assertEquals(Color.WHITE, flash.currentTextColor)
        scanner.findViewById<View>(R.id.ll_flash).performClick()
        assertEquals(Color.BLACK, flash.currentTextColor)
        scanner.findViewById<View>(R.id.ll_flash).performClick()
        assertEquals(Color.WHITE, flash.currentTextColor)
    }

    @Test
    fun permissionStepGoesToTheBoxWifiOrToTheRefusal() {
        // Each pair is a permission result and the screen it should lead to; each pass builds a
        // fresh permission screen.
        for ((result, following) in listOf(PackageManager.PERMISSION_GRANTED to WifiConnectLocalActivity::class.java,
            PackageManager.PERMISSION_DENIED to WifiPermissionRejectedActivity::class.java)) {
            val permission = Robolectric.buildActivity(WifiPermissionActivity::class.java,
                WifiPermissionActivity.getIntent(host(), box)).setup().get()
            click(permission, R.id.btn_one)
            // btn_one requests the permission under code 500, so the result is delivered back
            // under that code.
            assertEquals(500, shadowOf(permission).lastRequestedPermission.requestCode)
            permission.onRequestPermissionsResult(500, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), intArrayOf(result))
            // In both cases the box details travel on to the next screen, read back with the
            // permission screen's own getter, and the permission screen closes.
            val intent = next(permission)
            assertEquals(following.name, intent.component!!.className)
            assertEquals(box, WifiPermissionActivity.getConnectionInputContent(intent))
            assertTrue(permission.isFinishing)
        }
    }

    @Test
    fun refusedPermissionShowsTheBoxWifiAndWaitsForTheUserToJoinIt() {
        // setup() returns the controller, kept so the test can pause and resume the screen later.
        val screen = Robolectric.buildActivity(WifiPermissionRejectedActivity::class.java,
            WifiPermissionRejectedActivity.getIntent(host(), box, null)).setup()
        val rejected = screen.get()
        assertEquals("BoxWifi", rejected.findViewById<TextView>(R.id.ssid_textView).text.toString())
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The box's password is the first item of the primary clip as soon as the screen is set
        // up.
        assertEquals("secret", clipboard.primaryClip!!.getItemAt(0).text.toString())

        click(rejected, R.id.btn_one)
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next(rejected).action)
        // Back from the settings without the box's network: after 10 s the user is told so.
        screen.pause().resume()
        // No connection has been faked yet in this test, so the phone is still not on BoxWifi when
        // the ten seconds of looper time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString().contains("BoxWifi"))

        // Once the phone is on the box's network, the connection step follows.
        connectPhoneTo("\"BoxWifi\"")
        // Pausing and resuming again makes the screen look at the connection once more, now on the
        // quoted BoxWifi name.
        screen.pause().resume()
        assertEquals(WifiConnectLocalActivity::class.java.name, next(rejected).component!!.className)
    }

    @Test
    fun connectLocalOnTheBoxWifiOpensTheHomeNetworkList() {
        // Quoted, as WifiInfo reports names, so it matches the box's network.
        connectPhoneTo("\"BoxWifi\"")
        val local = Robolectric.buildActivity(WifiConnectLocalActivity::class.java,
            WifiConnectLocalActivity.getIntent(host(), box, "Home")).setup().get()
        // The manager then waits, on a timer thread, for the phone's address on that network.
        var list: Intent? = null
        // Real sleeps give the timer thread time, and idling then runs what it posted to the main
        // thread. The loop ends at the first started screen or after 30 rounds of 100 ms, about
        // three seconds.
        for (i in 0 until 30) {
            Thread.sleep(100)
            idle()
            // nextStartedActivity stays null until a launch happens, and continue moves to the
            // next round.
            list = shadowOf(local).nextStartedActivity ?: continue
            break
        }
        assertEquals(WifiSSIDLoginActivity.ViewType.WIFI_LIST, WifiSSIDLoginActivity.getViewType(list))
        assertTrue(local.isFinishing)
    }

    @Test
    fun connectLocalJoinsTheBoxEntryItAddsOnceWifiComesOnWithNoNetworkAround() {
        val wifi = app.getSystemService(WifiManager::class.java)
        // The phone keeps an older entry of the box's network, with another password.
        val older = wifi.addNetwork(WifiConfiguration().apply { SSID = "\"BoxWifi\""; preSharedKey = "\"before\"" })
        // Wi-Fi is off and comes on only when the test says so; no network is connected.
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_DISABLED)
        shadowOf(wifi).setWifiModifiable(false)
        // With no active network, the phone is on neither the box's network nor the home one.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        Robolectric.buildActivity(WifiConnectLocalActivity::class.java,
            WifiConnectLocalActivity.getIntent(host(), box, "Home")).setup()
        idle()
        // Nothing has been joined while Wi-Fi is off.
        assertNull(shadowOf(wifi).lastEnabledNetwork)

        // Once Wi-Fi is on, the loop below allows up to 40 rounds of 100 ms, about four seconds,
        // twice the manager's two-second period.
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_ENABLED)
        // The manager looks again every 2 s, on a timer thread.
        for (i in 0 until 40) {
            Thread.sleep(100)
            idle()
            if (shadowOf(wifi).lastEnabledNetwork != null) break
        }
        // lastEnabledNetwork pairs a network id with a flag; first is the id the manager enabled.
        val joined = shadowOf(wifi).lastEnabledNetwork!!.first
        // A different id shows that a new entry was added instead of the older one, with its other
        // password, being reused.
        assertTrue(joined != older)
        // WifiConfiguration keeps the SSID and passphrase in double quotes, so the entry holds
        // box's name and password.
        assertEquals("\"BoxWifi\"", shadowOf(wifi).getWifiConfiguration(joined).SSID)
        assertEquals("\"secret\"", shadowOf(wifi).getWifiConfiguration(joined).preSharedKey)
    }

    @Test
    fun connectLocalLeftBeforeThePhoneHasItsAddressOnTheBoxWifiDoesNotCrash() {
        connectPhoneTo("\"BoxWifi\"")
        val wifi = app.getSystemService(WifiManager::class.java)
        // On the box's network, still without an address.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("\"BoxWifi\"") })
        val local = Robolectric.buildActivity(WifiConnectLocalActivity::class.java,
            WifiConnectLocalActivity.getIntent(host(), box, "Home")).setup()
        // The screen goes through pause, stop and destroy while the phone still has no address on
        // the box's network.
        local.pause().stop().destroy()

        // The address comes after the user has left; the manager looks for it every second.
        connectPhoneTo("\"BoxWifi\"")
        // Fifteen rounds of 100 ms span about 1.5 s, more than one of the manager's one-second
        // checks; the test passes when nothing was launched and nothing threw.
        for (i in 0 until 15) {
            Thread.sleep(100)
            idle()
        }
        // get() still returns the destroyed activity, whose shadow records any launch made after
        // destruction.
        assertNull(shadowOf(local.get()).nextStartedActivity)
    }

    @Test
    fun connectLocalErrorsOfferARetryOrTheMissingModule() {
        // An empty Wi-Fi name and password make the screen show the connect-local error at once,
        // with btn_one left enabled.
        val local = Robolectric.buildActivity(WifiConnectLocalActivity::class.java,
            WifiConnectLocalActivity.getIntent(host(), ConnectionInputContent("0000-0000-0001", "", "", "WPA"), "Home")).setup().get()
        assertEquals(local.getString(R.string.tahoma_app_raildin_connect_local_error),
            local.findViewById<TextView>(R.id.txt_raildin_connect_local_info).text.toString())
        assertTrue(local.findViewById<View>(R.id.wifi_btn).findViewById<View>(R.id.btn_one).isEnabled)

        // The box-not-found error is called directly on the screen's callback, which opens the
        // module-not-detected screen and closes this one.
        local.onConnectionError(WifiConnectionManager.WifiError.BOX_NOT_FOUND)
        assertEquals(WifiModuleNotDetectedActivity::class.java.name, next(local).component!!.className)
        assertTrue(local.isFinishing)
    }

    @Test
    fun moduleNotDetectedRetriesOrTurnsToEthernet() {
        // btn_two opens the rail DIN intro with view type LOCAL_INTRO.
        val missing = Robolectric.buildActivity(WifiModuleNotDetectedActivity::class.java).setup().get()
        click(missing, R.id.btn_two)
        val ethernet = next(missing)
        assertEquals(RailDinIntroActivity.ViewType.LOCAL_INTRO, RailDinIntroActivity.getViewType(ethernet))

        // A second screen is built so its queue of started intents is empty; btn_one starts
        // nothing and closes it.
        val again = Robolectric.buildActivity(WifiModuleNotDetectedActivity::class.java).setup().get()
        click(again, R.id.btn_one)
        assertNull(shadowOf(again).nextStartedActivity)
        assertTrue(again.isFinishing)
    }

    /**
     * Opens the update spinner, then hands the poll manager's listener a synchronisation-ended
     * event for the gateway id used by useGateway, and idles so the screen can act on it. What the
     * screen shows depends on the update status given to useGateway, which must run before this.
     */
    private fun waitForUpdate(): UpdateSpinnerActivity {
        val spinner = Robolectric.buildActivity(UpdateSpinnerActivity::class.java,
            UpdateSpinnerActivity.newIntent(app)).setup().get()
        PollManager.getInstance().notifyListener(listOf(EventPoll().apply {
            eventName = "GatewaySynchronizationEndedEvent"
            gatewayId = "0000-0000-0001"
        }))
        idle()
        return spinner
    }

    @Test
    fun updateSpinnerShowsTheEndOnceTheUpdatedBoxHasSynchronised() {
        useGateway("UP_TO_DATE")
        val spinner = waitForUpdate()
        // UP_TO_DATE ends the wait: the finish button appears with the update-finished text, and
        // tapping it closes the screen.
        assertEquals(View.VISIBLE, spinner.findViewById<View>(R.id.finish).visibility)
        assertEquals(spinner.getString(R.string.tahoma_view_popupupdate_popupupdate_js_updatefinish),
            spinner.findViewById<TextView>(R.id.description).text.toString())
        spinner.findViewById<View>(R.id.finish).performClick()
        assertTrue(spinner.isFinishing)
    }

    @Test
    fun updateSpinnerKeepsSpinningWhileTheBoxStillNeedsItsUpdate() {
        useGateway("READY_TO_UPDATE")
        val spinner = waitForUpdate()
        // READY_TO_UPDATE keeps the finish button gone, and back does not close the screen.
        assertEquals(View.GONE, spinner.findViewById<View>(R.id.finish).visibility)
        spinner.onBackPressed()
        assertFalse(spinner.isFinishing)
    }

    @Test
    fun synchroWithoutDuplicatePushRegistrationsClosesAtOnce() {
        // Built with no preparation, the screen has already finished by the end of setup.
        val synchro = Robolectric.buildActivity(SynchroActivity::class.java).setup().get()
        assertTrue(synchro.isFinishing)
    }
}
