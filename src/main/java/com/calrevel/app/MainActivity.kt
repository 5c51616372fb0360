/*
 * Hosts the four main tabs as fragments that are added once and then switched by hiding and
 * showing, and routes incoming intents to a player activity. On creation it runs a coroutine that
 * initialises remote config, asks for ad consent, checks whether a forced update is needed and
 * whether the device is blocked, and only then handles the launch intent. A playback URL is
 * accepted only when the intent carries the matching internal token or MoodTrustVerifier accepts
 * the caller. A first-run terms dialog must be accepted before any URL opens, and storage
 * permission is requested after it. D-pad, menu and focus handling make the bottom navigation
 * usable on TV devices.
 */
package com.calrevel.app

import android.app.UiModeManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.launch

@UnstableApi
class MainActivity : AppCompatActivity() {

    companion object {
        /**
         * Compared with the incoming "internal_token" extra in handleIncomingIntent and attached
         * to every intent built by openPlayer.
         */
        private const val INTERNAL_TOKEN = "vivid_internal_access_secure_99"

        @JvmStatic
        fun onConsentInfoChecked(consentInfo: ConsentInformation, activity: MainActivity) {
            // Receives the consent status. If a form is available it is loaded and shown,
            // otherwise ads start at once.
            if (consentInfo.isConsentFormAvailable) {
                activity.loadConsentForm()
            } else {
                activity.initializeMobileAds()
            }
        }

        @JvmStatic
        fun onConsentFormDismissed(activity: MainActivity, error: FormError?) {
            // Ads are started whether the form closed normally or with an error, because the error
            // is never read.
            activity.initializeMobileAds()
        }
    }

    private val videoFragment = VideoFragment()
    private val audioFragment = AudioFragment()
    private val browseFragment = BrowseFragment()
    private val moreFragment = MoreFragment()
    /**
     * Starts as videoFragment because the first commit in onCreate leaves only the video fragment
     * unhidden, and replaceFragment relies on this field naming the fragment that is currently
     * shown.
     */
    internal var activeFragment: Fragment = videoFragment
    /**
     * Holds a URL that arrived before the terms were accepted. The Accept button opens it and then
     * finishes the activity.
     */
    private var pendingUrl: String? = null
    /**
     * Set by checkForceUpdate and never cleared here, so once set it stops all intent handling for
     * the life of this activity.
     */
    internal var isForceUpdateBlocked = false

    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.all { it }) {
            // Hiding and showing the same active fragment runs the show transaction again on the
            // current tab. An empty result map also lands here, because all on an empty collection
            // returns true.
            replaceFragment(activeFragment)
        } else {
            Toast.makeText(this, "Storage permission is required to display your media library.", Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        SecurityManager.verify(this) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_main)
            // The order matters: checkForceUpdate reads RemoteConfigManager values, so it follows
            // init, and the intent is handled last so that a blocking update, set during
            // checkForceUpdate, can suppress it.
            lifecycleScope.launch {
                RemoteConfigManager.init()
                requestConsentAndInitAds()
                checkForceUpdate()
                DeviceReporter.checkBlocked(this@MainActivity) { isBlocked ->
                    if (isBlocked) {
                        DeviceReporter.showBlockedDialog(this@MainActivity)
                    }
                }
                if (!isForceUpdateBlocked) {
                    handleIncomingIntent(intent)
                }
            }
        }

        setupBottomNav()
        checkLegalDisclaimer()

        // Only a fresh start adds the fragments. More, browse and audio are hidden and video stays
        // visible, which matches the initial activeFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, moreFragment, "more").hide(moreFragment)
                .add(R.id.fragmentContainer, browseFragment, "browse").hide(browseFragment)
                .add(R.id.fragmentContainer, audioFragment, "audio").hide(audioFragment)
                .add(R.id.fragmentContainer, videoFragment, "video")
                .commit()
        }

        setupTvNavFocus()
    }

    internal fun requestConsentAndInitAds() {
        val params = ConsentRequestParameters.Builder().build()
        val consentInfo = UserMessagingPlatform.getConsentInformation(this)
        runOnUiThread {
            // The success callback passes consentInfo into AdSdkCallback, and the failure lambda
            // starts ads without consent. The call is posted to the UI thread because it may be
            // reached from the coroutine.
            consentInfo.requestConsentInfoUpdate(
                this,
                params,
                AdSdkCallback(consentInfo, this, 2),
                { initializeMobileAds() }
            )
        }
    }

    private fun loadConsentForm() {
        runOnUiThread {
            UserMessagingPlatform.loadConsentForm(
                this,
                { form ->
                    form.show(this, ConsentDismissListener(this, 1))
                },
                { initializeMobileAds() }
            )
        }
    }

    private fun initializeMobileAds() {
        runOnUiThread { AdMobManager.initialize(this) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (!isForceUpdateBlocked) {
            handleIncomingIntent(intent)
        }
    }

    private fun checkLegalDisclaimer() {
        val prefs = getSharedPreferences("vivid_prefs", MODE_PRIVATE)
        val accepted = prefs.getBoolean("disclaimer_accepted", false)
        // The flag is written only by the Accept button. Close App calls finishAffinity, and the
        // dialog cannot be cancelled, so the user must choose one of the two buttons.
        if (!accepted) {
            val termsDialog = AlertDialog.Builder(this, R.style.DarkDialogTheme)
                .setTitle("Terms of Service & Usage Policy")
                .setMessage(
                    "Vivid Player is a strictly neutral media player designed to play locally stored files " +
                    "and user-provided media streams. \n\n" +
                    "Important Notice: \n" +
                    "1. This app does NOT provide, host, or curate any media content.\n" +
                    "2. This app does NOT have any functionality to download, save, or convert media from external sources.\n" +
                    "3. Users are solely responsible for the content they play and must ensure they have the legal right to access it.\n\n" +
                    "Vivid Player does not support or condone the unauthorized access or downloading of protected material."
                )
                .setCancelable(false)
                .setPositiveButton("Accept") { dialog, _ ->
                    prefs.edit { putBoolean("disclaimer_accepted", true) }
                    dialog.dismiss()
                    requestStoragePermissions()
                    // openPlayer is passed only the URL here, so the displayed name comes from
                    // RecentFilesManager rather than from any resource_name extra.
                    pendingUrl?.let { openPlayer(it); finish() }
                }
                .setNegativeButton("Close App") { _, _ -> finishAffinity() }
                .create()
            termsDialog.show()
            // Explicit focus on Accept lets a D-pad user reach the button without touch.
            termsDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
                isFocusable = true
                requestFocus()
            }
            termsDialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.isFocusable = true
        } else {
            requestStoragePermissions()
        }
    }

    private fun handleIncomingIntent(intent: Intent?) {
        intent ?: return

        val url = when {
            intent.scheme == "calrevel" ->
                intent.dataString?.replace("calrevel://", "https://")
            intent.action == Intent.ACTION_VIEW -> intent.dataString
            else -> intent.getStringExtra("resource_uri")
        }
        val name = intent.getStringExtra("resource_name") ?: ""
        val hasInternalToken = intent.getStringExtra("internal_token") == INTERNAL_TOKEN
        // Only intents using the custom scheme are checked against MoodTrustVerifier. Every other
        // caller must supply the token.
        val isMoodCaller = if (intent.scheme == "calrevel") MoodTrustVerifier.isCallerVerifiedMood(this) else false

        if (url != null) {
            // A caller without the token or verification is rejected. Only VIEW intents get a
            // toast, and all others are dropped silently.
            if (!hasInternalToken && !isMoodCaller) {
                if (intent.action == Intent.ACTION_VIEW) {
                    Toast.makeText(this, "Please use the official application to play this content.", Toast.LENGTH_LONG).show()
                }
                return
            }

            val prefs = getSharedPreferences("vivid_prefs", MODE_PRIVATE)
            val accepted = prefs.getBoolean("disclaimer_accepted", false)

            // Storing the URL and showing the terms dialog defers playback until Accept is
            // pressed.
            if (!accepted) {
                pendingUrl = url
                checkLegalDisclaimer()
            } else {
                openPlayer(url, name)
                // A verified custom-scheme caller gets only the player, so this activity finishes.
                // Token-bearing callers keep the main screen underneath.
                if (isMoodCaller) finish()
            }
        }
    }

    /**
     * Either the leanback feature or a television UI mode is enough to count as a TV.
     */
    private fun isTvDevice() = packageManager.hasSystemFeature("android.software.leanback") ||
            (getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

    /**
     * Relies on the bottom navigation view's first child being the group of item views and returns
     * the first item view, or null if any step is missing.
     */
    private fun firstBottomNavItem(): View? =
        (findViewById<BottomNavigationView>(R.id.bottomNav))
            ?.let { it.getChildAt(0) as? ViewGroup }
            ?.let { it.getChildAt(0) }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val browseFragment = supportFragmentManager.findFragmentByTag("browse")
        // The browse tab consumes back presses while handleBackPress returns true, for example to
        // step up a level. Otherwise the default back behaviour runs.
        if (browseFragment?.isVisible == true && browseFragment is BrowseFragment) {
            if (browseFragment.handleBackPress()) return
        }
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                // Centre and Enter click whatever view has focus, and the event is always
                // consumed, even when nothing has focus.
                currentFocus?.performClick()
                true
            }
            KeyEvent.KEYCODE_MENU -> {
                val nav = findViewById<BottomNavigationView>(R.id.bottomNav)
                // Menu jumps to the More tab and moves focus to the last item view, which assumes
                // More is the last menu entry.
                nav.selectedItemId = R.id.nav_more
                (nav.getChildAt(0) as? ViewGroup)?.let { group ->
                    group.getChildAt(group.childCount - 1)?.requestFocus()
                }
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    private fun setupBottomNav() {
        val nav = findViewById<BottomNavigationView>(R.id.bottomNav)
        nav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                // Each tab returns true so that the navigation view marks it selected, and unknown
                // ids return false to leave the selection unchanged.
                R.id.nav_video  -> { replaceFragment(videoFragment);  true }
                R.id.nav_audio  -> { replaceFragment(audioFragment);  true }
                R.id.nav_browse -> { replaceFragment(browseFragment); true }
                R.id.nav_more   -> { replaceFragment(moreFragment);   true }
                else -> false
            }
        }
    }

    private fun setupTvNavFocus() {
        if (!isTvDevice()) return
        val nav = findViewById<BottomNavigationView>(R.id.bottomNav) ?: return
        val menuView = nav.getChildAt(0) as? ViewGroup ?: return

        // Item view i is paired with menu item i, so moving focus onto a tab selects it without a
        // click, and the selection listener then swaps the fragment.
        for (i in 0 until menuView.childCount) {
            val itemView = menuView.getChildAt(i)
            itemView.isFocusable = true
            // Touch mode is excluded so that tapping on a TV with a pointer does not need two
            // presses.
            itemView.isFocusableInTouchMode = false
            itemView.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    nav.menu.getItem(i)?.let { menuItem ->
                        nav.selectedItemId = menuItem.itemId
                    }
                }
            }
        }

        // Posting waits until the views are laid out, and focus is only claimed when nothing else
        // holds it.
        nav.post {
            if (currentFocus == null) {
                firstBottomNavItem()?.requestFocus()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // While an update is required, the check and its dialog run again on every resume, so
        // returning from the store does not unlock the app unless the installed version is new
        // enough.
        if (isForceUpdateBlocked) {
            checkForceUpdate()
            return
        }
        if (isTvDevice() && currentFocus == null) {
            firstBottomNavItem()?.requestFocus()
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .hide(activeFragment)
            .show(fragment)
            .commit()
        activeFragment = fragment
    }

    private fun checkForceUpdate() {
        // Reads the flag and minimum version fetched by RemoteConfigManager.init. When the flag is
        // off, no version comparison happens.
        if (!RemoteConfigManager.isForceUpdate) return
        val minCode = RemoteConfigManager.minVersionCode
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val currentCode = pInfo.versionCode
        
        // For example, an installed code of 12 with a minimum of 15 sets the block and shows the
        // dialog, while 15 or higher passes.
        if (currentCode < minCode) {
            isForceUpdateBlocked = true
            val updateUrl = RemoteConfigManager.updateUrl
            val alert = AlertDialog.Builder(this, R.style.DarkDialogTheme)
                .setTitle("Required Update")
                .setMessage("A new version of the app is available. Please update to continue using Vivid Player.")
                .setCancelable(false)
                .setPositiveButton("Update Now") { _, _ ->
                    if (updateUrl.isNotEmpty()) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)))
                    }
                    // The app closes even when updateUrl is empty and no store page is opened.
                    finishAffinity()
                }
                .show()
            
            alert.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
                isFocusable = true
                requestFocus()
            }
        }
    }

    private fun requestStoragePermissions() {
        val perms = mutableListOf<String>()
        // Android 13 and later replaced the single storage read permission with separate media
        // permissions, so video and audio are requested there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms.add(android.Manifest.permission.READ_MEDIA_VIDEO)
            perms.add(android.Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            perms.add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        
        // Only missing permissions are requested. When all are granted, no dialog appears and the
        // launcher result callback is never reached.
        val notGranted = perms.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (notGranted.isNotEmpty()) {
            val dialog = AlertDialog.Builder(this, R.style.DarkDialogTheme)
                .setTitle("Access to Media Files")
                .setMessage("Vivid Player requires access to your device's video and audio files to automatically scan, organize, and build your media library for seamless playback.")
                .setCancelable(false)
                .setPositiveButton("Grant Permission") { dialog, _ ->
                    dialog.dismiss()
                    permissionLauncher.launch(notGranted.toTypedArray())
                }
                .setNegativeButton("Cancel") { dialog, _ ->
                    dialog.dismiss()
                    Toast.makeText(this, "Local files cannot be browsed without this permission.", Toast.LENGTH_LONG).show()
                }
                .show()
            
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.apply {
                isFocusable = true
                requestFocus()
            }
        }
    }

    fun openPlayer(url: String, customName: String = "") {
        ComplianceManager.verify(this) {
            // The same extras are built for either target activity, and only the class changes on
            // TV devices.
            val playerClass = if (isTvDevice()) TvPlayerActivity::class.java else PlayerActivity::class.java
            val intent = Intent(this, playerClass).apply {
                putExtra("resource_uri", url)
                putExtra("internal_token", INTERNAL_TOKEN)
                // An empty caller name falls back to RecentFilesManager's name for the URL, and
                // the extra is omitted when that is empty too.
                val finalName = customName.ifEmpty { RecentFilesManager.getDisplayName(url) }
                if (finalName.isNotEmpty()) putExtra("resource_name", finalName)
            }
            startActivity(intent)
        }
    }
}
