/*
 * Binds a fixed list of recent files to rows showing the name, a relative age and a type glyph,
 * and passes the tapped row's entry to the supplied callback. Ages are computed against the
 * current clock at bind time, so they only refresh when a row is rebound.
 */
package com.calrevel.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RecentFilesAdapter(
    private val items: List<RecentFile>,
    private val onClick: (RecentFile) -> Unit
) : RecyclerView.Adapter<RecentFilesAdapter.VH>() {

    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val tvFileName: TextView = itemView.findViewById(R.id.tvFileName)
        val tvFileDate: TextView = itemView.findViewById(R.id.tvFileDate)
        val tvFileIcon: TextView = itemView.findViewById(R.id.tvFileIcon)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recent_file, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]

        holder.tvFileName.text = item.name
        holder.tvFileDate.text = getTimeAgo(item.timestamp)

        val iconText = getFileIcon(item.name)
        holder.tvFileIcon.text = iconText

        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size

    private fun getFileIcon(name: String): String {
        val lower = name.lowercase()
        return when {
            // Matching is case-insensitive on the extension; audio extensions get the note glyph,
            // and video or unknown names fall back to the film glyph.
            lower.endsWith(".mp3") || lower.endsWith(".flac") || lower.endsWith(".aac") -> "🎵"
            lower.endsWith(".mp4") || lower.endsWith(".mkv") || lower.endsWith(".avi") -> "🎬"
            else -> "🎬"
        }
    }

    private fun getTimeAgo(timestamp: Long): String {
        val diff = System.currentTimeMillis() - timestamp
        // Integer division truncates at each step: a 90-minute gap gives hours = 1 and shows "1h
        // ago".
        val minutes = diff / 1000 / 60
        val hours = minutes / 60
        val days = hours / 24
        return when {
            // A timestamp in the future gives a negative diff and so lands here.
            minutes < 1 -> "Just now"
            minutes < 60 -> "${minutes}m ago"
            hours < 24 -> "${hours}h ago"
            days < 7 -> "${days}d ago"
            else -> "${days / 7}w ago"
        }
    }
}
