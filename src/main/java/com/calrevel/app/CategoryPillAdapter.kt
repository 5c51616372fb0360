/*
 * Shows each category as a rounded, focusable text label and keeps one of them marked as selected.
 * Selection changes on a click or just by moving focus onto a label. Both paths go through choose,
 * which stores the name, repaints every attached label and then reports the name with a flag
 * saying whether a click caused it. The adapter keeps the RecyclerView it is attached to so it can
 * repaint visible labels without rebinding them.
 */
package com.calrevel.app

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

class CategoryPillAdapter(
    private val categories: List<String>,
    selected: String,
    private val downFocusId: Int,
    private val onSelect: (String, Boolean) -> Unit,
) : RecyclerView.Adapter<CategoryPillAdapter.VH>() {

    /**
     * Holds the current selection, starting from the constructor value. Bound labels compare
     * against it exactly, while repaints compare ignoring case.
     */
    private var selected: String = selected
    private var host: RecyclerView? = null

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        super.onAttachedToRecyclerView(rv)
        host = rv
    }

    /**
     * A repeat of the current name is ignored, so onSelect fires only on a real change. selected
     * is written before the repaint so that the repaint sees the new value.
     */
    private fun choose(name: String, byClick: Boolean) {
        if (selected == name) return
        selected = name
        repaintAll()
        onSelect(name, byClick)
    }

    /**
     * The fill is chosen by selected first, then focused, then plain. Only focus adds the 3dp
     * stroke, so a label that is both selected and focused gets the selected fill plus the stroke.
     */
    private fun paint(tv: TextView, isSelected: Boolean, focused: Boolean) {
        val d = tv.resources.displayMetrics.density
        tv.background = GradientDrawable().apply {
            cornerRadius = 999f
            setColor(
                when {
                    isSelected -> Color.WHITE
                    focused -> Color.parseColor("#99FFFFFF")
                    else -> Color.parseColor("#40FFFFFF")
                }
            )
            if (focused) setStroke((3 * d).toInt(), Color.parseColor("#FF3B4A"))
        }
        tv.setTextColor(if (isSelected || focused) Color.BLACK else Color.WHITE)
        tv.typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    private fun repaintAll() {
        // This does nothing before the adapter is attached. Only labels currently laid out are
        // repainted; the others pick up the state when they are bound.
        val rv = host ?: return
        for (child in rv.children) {
            if (child is TextView) {
                // Pill labels are shown upper-cased, so compare without case.
                paint(child, child.text.toString().equals(selected, ignoreCase = true), child.hasFocus())
            }
        }
    }

    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        fun dp(v: Int) = (v * parent.resources.displayMetrics.density).toInt()
        val tv = TextView(parent.context).apply {
            textSize = 12f
            setPadding(dp(14), dp(8), dp(14), dp(8))
            gravity = Gravity.CENTER
            isFocusable = true
            isFocusableInTouchMode = false
            // Zero means no explicit down target, which leaves the default focus search in place.
            if (downFocusId != 0) nextFocusDownId = downFocusId
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(dp(5), dp(4), dp(5), dp(4))
            }
        }
        return VH(tv)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val name = categories[position]
        holder.tv.text = name.uppercase()
        paint(holder.tv, name == selected, holder.tv.hasFocus())
        holder.tv.setOnClickListener { choose(name, byClick = true) }
        holder.tv.setOnFocusChangeListener { _, focused ->
            paint(holder.tv, name == selected, focused)
            holder.tv.animate().scaleX(if (focused) 1.07f else 1.0f)
                .scaleY(if (focused) 1.07f else 1.0f).setDuration(140).start()
            // Focusing a label selects it. For example, moving focus from NEWS to SPORTS calls
            // choose("Sports", false), which repaints SPORTS as selected.
            if (focused) choose(name, byClick = false)
        }
    }

    inner class VH(val tv: TextView) : RecyclerView.ViewHolder(tv)
}
