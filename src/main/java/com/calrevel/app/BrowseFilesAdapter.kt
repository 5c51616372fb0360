/*
 * Shows a fixed list of BrowseItem entries as rows of icon, name and a detail line, where folders
 * read "Folder" and files show a readable size. A tap on any row passes that row's item to the
 * onClick callback given by the caller.
 */
package com.calrevel.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class BrowseFilesAdapter(
    private val items: List<BrowseItem>,
    private val onClick: (BrowseItem) -> Unit
) : RecyclerView.Adapter<BrowseFilesAdapter.VH>() {

    /**
     * The three text views are looked up once per holder, so binding only sets text.
     */
    class VH(view: View) : RecyclerView.ViewHolder(view) {
        val tvBrowseIcon: TextView = view.findViewById(R.id.tvBrowseIcon)
        val tvBrowseName: TextView = view.findViewById(R.id.tvBrowseName)
        val tvBrowseInfo: TextView = view.findViewById(R.id.tvBrowseInfo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_browse_file, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]

        holder.tvBrowseIcon.text = item.icon
        holder.tvBrowseName.text = item.name

        holder.tvBrowseInfo.text = if (item.isDirectory) {
            "Folder"
        } else {
            formatSize(item.size)
        }

        // The listener is replaced on every bind, so a recycled row always reports the item it now
        // shows.
        holder.itemView.setOnClickListener {
            onClick(item)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * Divides by 1024 per step and uses the largest unit that reaches 1, with the default locale's
     * number format. For example, 5242880 bytes gives mb 5.0 and "5.0 MB", while 1000 bytes stays
     * "1000 B".
     */
    private fun formatSize(bytes: Long): String {
        val kb = bytes / 1024.0
        val mb = kb / 1024.0
        val gb = mb / 1024.0
        return when {
            gb >= 1.0 -> "%.1f GB".format(gb)
            mb >= 1.0 -> "%.1f MB".format(mb)
            kb >= 1.0 -> "%.0f KB".format(kb)
            else -> "$bytes B"
        }
    }
}
