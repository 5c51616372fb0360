package com.calrevel.app

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calrevel.app.databinding.ItemFolderCardBinding

class FolderAdapter(
    private val folders: List<StorageFolder>,
    private val onClick: (StorageFolder) -> Unit
) : RecyclerView.Adapter<FolderAdapter.VH>() {

    class VH(val binding: ItemFolderCardBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemFolderCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val folder = folders[position]
        holder.binding.tvFolderIcon.text = folder.icon
        holder.binding.tvFolderName.text = folder.name
        holder.binding.tvFolderInfo.text = "${folder.fileCount} files · ${folder.folderCount} folders"
        holder.itemView.setOnClickListener { onClick(folder) }
    }

    override fun getItemCount(): Int = folders.size
}
