/*
 * Builds the "More" screen by inflating its layout and wiring each button to a toast, a fixed-text
 * dialog, an external browser view or a link-entry dialog. The link dialog hands its result to
 * other code: a non-blank address is added to the recent list through RecentFilesManager, then
 * passed to MainActivity.openPlayer when the host activity is a MainActivity.
 */
package com.calrevel.app

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

class MoreFragment : Fragment() {

    companion object {
        /**
         * Opened with ACTION_VIEW, so whichever installed app handles web links displays it.
         */
        private const val PRIVACY_POLICY_URL = "https://app-docs.example/privacy-policy.html"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The card and its expand button open the same link dialog.
        view.findViewById<View>(R.id.cardNewResource).setOnClickListener { showLinkDialog() }
        view.findViewById<View>(R.id.btnResourceExpand).setOnClickListener { showLinkDialog() }

        view.findViewById<View>(R.id.btnSettings).setOnClickListener {
            Toast.makeText(requireContext(), "Settings coming soon", Toast.LENGTH_SHORT).show()
        }
        view.findViewById<View>(R.id.btnAbout).setOnClickListener {
            AlertDialog.Builder(requireContext(), R.style.DarkDialogTheme)
                .setTitle("About Vivid Player")
                .setMessage("Vivid Player v3.4\n\nPure Media Player Engine\nFocused on local playback and user-defined streams.\n\nDeveloped by Example Studio\n© 2026 All rights reserved.")
                .setPositiveButton("OK", null).show()
        }
        view.findViewById<View>(R.id.btnPrivacy).setOnClickListener {
            // startActivity throws when no app can handle the intent; the catch turns that, and
            // any other exception, into a toast instead of ending the app.
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL)))
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "Could not open Privacy Policy", Toast.LENGTH_SHORT).show()
            }
        }
        view.findViewById<View>(R.id.btnDisclaimer).setOnClickListener {
            showDisclaimerDialog()
        }
    }

    private fun showDisclaimerDialog() {
        AlertDialog.Builder(requireContext(), R.style.DarkDialogTheme)
            .setTitle("Terms of Service & Usage Policy")
            .setMessage("Vivid Player is a strictly neutral media player designed to play locally stored files and user-provided media streams. \n\nImportant Notice: \n1. This app does NOT provide, host, or curate any media content.\n2. This app does NOT have any functionality to download, save, or convert media from external sources.\n3. Users are solely responsible for the content they play and must ensure they have the legal right to access it.\n\nVivid Player does not support or condone the unauthorized access or downloading of protected material.")
            .setPositiveButton("I Understand", null)
            .show()
    }

    private fun showLinkDialog() {
        // The input field is built in code and coloured to match the dark dialog theme; the URI
        // input type gives a keyboard suited to typing addresses.
        val et = EditText(requireContext()).apply {
            hint = "Enter network resource address (HTTP/HLS/DASH)"
            setHintTextColor(Color.parseColor("#555555")); setTextColor(Color.WHITE); textSize = 14f
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
            setSingleLine(true); setBackgroundColor(Color.parseColor("#1E1E2E")); setPadding(40, 30, 40, 30)
        }
        AlertDialog.Builder(requireContext(), R.style.DarkDialogTheme)
            .setTitle("New Link").setView(et)
            .setPositiveButton("Play") { _, _ ->
                val url = et.text.toString().trim()
                // The text is trimmed first, so whitespace-only input counts as empty; returning
                // from the labelled lambda means nothing is saved or played, and the dialog still
                // closes as usual after a button click.
                if (url.isEmpty()) { Toast.makeText(requireContext(), "Enter a URL first", Toast.LENGTH_SHORT).show(); return@setPositiveButton }
                // The address is recorded before playback is requested; if the host activity is
                // not a MainActivity the as? cast gives null, so the entry is saved but nothing
                // plays.
                RecentFilesManager.addRecent(requireContext(), RecentFilesManager.getDisplayName(url), url)
                (activity as? MainActivity)?.openPlayer(url)
            }
            .setNegativeButton("Cancel", null).show()
    }
}
