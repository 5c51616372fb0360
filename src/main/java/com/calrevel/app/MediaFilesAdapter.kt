package com.calrevel.app

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

/**
 * Binds a fixed list of media entries to rows, and adds row actions: play through the onClick
 * callback, plus share, info and delete from a popup menu.
 */
class MediaFilesAdapter(
    private val items: List<MediaFile>,
    private val onClick: (MediaFile) -> Unit
) : RecyclerView.Adapter<MediaFilesAdapter.VH>() {

    /**
     * Looks up each row's views once, when the row is inflated, so a recycled row reuses them on
     * every bind.
     */
    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val tvMediaIcon: TextView = view.findViewById(R.id.tvMediaIcon)
        val tvMediaName: TextView = view.findViewById(R.id.tvMediaName)
        val tvMediaDuration: TextView = view.findViewById(R.id.tvMediaDuration)
        val tvMediaSize: TextView = view.findViewById(R.id.tvMediaSize)
        val btnMore: ImageView = view.findViewById(R.id.btnItemMore)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Passes false for attach because RecyclerView adds the row to the parent itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_media_file, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.tvMediaName.text = item.name
        // A duration of zero or less shows a blank field instead of a formatted time.
        holder.tvMediaDuration.text = if (item.duration > 0) item.durationFormatted else ""
        holder.tvMediaSize.text = item.sizeFormatted

        // Clapper board for video, music note for audio
        holder.tvMediaIcon.text = if (item.isVideo) "🎬" else "🎵"

        // Listeners are set again on every bind, so a recycled row acts on its current item and
        // not on the item it showed before.
        holder.itemView.setOnClickListener { 
            onClick(item) 
        }
        
        holder.btnMore.setOnClickListener {
            showPopupMenu(it, item)
        }

        // Long press shows menu too
        holder.itemView.setOnLongClickListener {
            // Anchors the menu to the more button, not the whole row, so it opens in the same
            // place as a tap on that button. Returning true consumes the long press, so the normal
            // click does not also fire.
            showPopupMenu(holder.btnMore, item)
            true
        }
    }

    private fun showPopupMenu(anchor: View, item: MediaFile) {
        val context = anchor.context
        val popup = PopupMenu(context, anchor)
        // The second argument is the item id the listener below matches on (1 to 4). The third
        // argument sets display order. Any other id returns false, meaning unhandled.
        popup.menu.add(0, 1, 0, "▶  Play")
        popup.menu.add(0, 2, 1, "📤  Share")
        popup.menu.add(0, 3, 2, "ℹ️  Info")
        popup.menu.add(0, 4, 3, "🗑️  Delete")

        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                1 -> {
                    onClick(item)
                    true
                }
                2 -> {
                    shareFile(context, item)
                    true
                }
                3 -> {
                    showFileInfo(context, item)
                    true
                }
                4 -> {
                    deleteFile(context, item)
                    true
                }
                else -> false
            }
        }
        popup.show()
    }

    private fun deleteFile(ctx: Context, item: MediaFile) {
        AlertDialog.Builder(ctx)
            .setTitle("Delete File")
            .setMessage("Are you sure you want to delete\n\"${item.name}\"?")
            .setPositiveButton("Delete") { _, _ ->
                try {
                    // Returns the number of rows removed. Zero means nothing was deleted, and any
                    // exception it throws is caught below and shown as a toast.
                    val deleted = ctx.contentResolver.delete(item.uri, null, null)
                    if (deleted > 0) {
                        Toast.makeText(ctx, "File deleted", Toast.LENGTH_SHORT).show()
                        // The list is refreshed only when the dialog's context is MainActivity.
                        // The items list held by this adapter is not changed here.
                        if (ctx is MainActivity) {
                            // The tab on screen rescans on resume: the list and its count lose the file.
                            ctx.activeFragment.onResume()
                        }
                    } else {
                        Toast.makeText(ctx, "Could not delete file", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    Toast.makeText(ctx, "Error: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun shareFile(ctx: Context, item: MediaFile) {
        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                // Picks a wildcard MIME type from isVideo, so only apps that take video or audio
                // are offered.
                type = if (item.isVideo) "video/*" else "audio/*"
                putExtra(Intent.EXTRA_STREAM, item.uri)
                // Grants the receiving app read access to the content URI it is given.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // If no app can take the share, the exception is caught and a toast is shown instead.
            ctx.startActivity(Intent.createChooser(intent, "Share via"))
        } catch (e: Exception) {
            Toast.makeText(ctx, "Unable to share file", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showFileInfo(ctx: Context, item: MediaFile) {
        // Leaves out the duration line when it is not positive, using the same rule as the row.
        // The last line uses append, so the message has no trailing newline.
        val msg = buildString {
            appendLine("Name: ${item.name}")
            appendLine("Size: ${item.sizeFormatted}")
            if (item.duration > 0) appendLine("Duration: ${item.durationFormatted}")
            append("Path: ${item.uri}")
        }
        AlertDialog.Builder(ctx)
            .setTitle("File Info")
            .setMessage(msg)
            .setPositiveButton("OK", null)
            .show()
    }

    override fun getItemCount(): Int = items.size
}
