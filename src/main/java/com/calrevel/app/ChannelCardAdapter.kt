/*
 * Builds channel cards in code and binds them from a list of SwitchChannel; each card shows a
 * logo, a scrolling name, a subtitle and an optional progress bar. A card's look depends on two
 * states: whether its channel id matches currentId, and whether it has focus. paintCard derives
 * the background from both and is called at bind time, on every focus change and from
 * updateCurrent. updateCurrent repaints only the attached cards, while cards bound later read the
 * new id in onBindViewHolder. A click passes the bound channel to onClick.
 */
package com.calrevel.app

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

class ChannelCardAdapter(
    private val channels: List<SwitchChannel>,
    currentId: String,
    private val upFocusId: Int,
    private val onClick: (SwitchChannel) -> Unit,
) : RecyclerView.Adapter<ChannelCardAdapter.VH>() {

    /**
     * This field is read at bind time and again inside focus listeners, so a change also affects
     * cards bound or focused later.
     */
    private var currentId: String = currentId
    private var host: RecyclerView? = null

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        super.onAttachedToRecyclerView(rv)
        host = rv
    }

    /** Reflect the new current channel on the already-visible cards only. */
    fun updateCurrent(newId: String) {
        currentId = newId
        val rv = host ?: return
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            // A child that is being removed can report NO_POSITION (-1); the indices check skips
            // it.
            val pos = rv.getChildAdapterPosition(child)
            if (pos in channels.indices) {
                paintCard(child, channels[pos].id == currentId, child.hasFocus())
            }
        }
    }

    /**
     * Focus wins over current for both fill and stroke. A focused card gets the focused fill and a
     * 3dp stroke, an unfocused current card gets a 2dp stroke, and any other card gets no stroke.
     */
    private fun paintCard(root: View, isCurrent: Boolean, focused: Boolean) {
        val d = root.resources.displayMetrics.density
        root.background = GradientDrawable().apply {
            cornerRadius = 12f * d
            setColor(
                when {
                    focused -> Color.parseColor("#4A4A4A")
                    isCurrent -> Color.parseColor("#3B2020")
                    else -> Color.parseColor("#2A2A2A")
                }
            )
            if (focused) setStroke((3 * d).toInt(), Color.parseColor("#FF3B4A"))
            else if (isCurrent) setStroke((2 * d).toInt(), Color.parseColor("#88FF3B4A"))
        }
    }

    override fun getItemCount() = channels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val ctx = parent.context
        fun dp(v: Int) = (v * ctx.resources.displayMetrics.density).toInt()

        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(10), dp(10), dp(10), dp(8))
            isFocusable = true
            isFocusableInTouchMode = false
            // Send UP focus to the given view when one is set.
            if (upFocusId != 0) nextFocusUpId = upFocusId
            // Cards have a fixed width of 140dp and wrap their height.
            layoutParams = ViewGroup.MarginLayoutParams(dp(140), ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { setMargins(dp(5), dp(6), dp(5), dp(6)) }
        }

        // Logo area, scaled to fit over the card colour.
        val logoBox = FrameLayout(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(42))
        }
        val img = ImageView(ctx).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(36)
            ).apply { gravity = Gravity.CENTER }
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        logoBox.addView(img)
        root.addView(logoBox)

        val name = TextView(ctx).apply {
            setTextColor(Color.WHITE)
            textSize = 12f
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER
            setPadding(0, dp(6), 0, 0)
            // Marquee always on: selected up front so the text scrolls without focus.
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.MARQUEE
            // A limit of -1 repeats the marquee indefinitely.
            marqueeRepeatLimit = -1
            setHorizontallyScrolling(true)
            isSelected = true
        }
        root.addView(name)

        val sub = TextView(ctx).apply {
            setTextColor(Color.parseColor("#AAAAAA"))
            textSize = 10f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
            setPadding(0, dp(1), 0, dp(6))
        }
        root.addView(sub)

        // The horizontal style gives a determinate bar, and with max set to 100 the channel's
        // progress is read as a percentage.
        val bar = ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(3))
            max = 100
            progressTintList = ColorStateList.valueOf(Color.parseColor("#3B82F6"))
            progressBackgroundTintList = ColorStateList.valueOf(Color.parseColor("#444444"))
        }
        root.addView(bar)

        return VH(root, img, name, sub, bar)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val ch = channels[position]
        holder.name.text = ch.name
        // Selection is set again on each bind so that a recycled card's marquee keeps running.
        holder.name.isSelected = true
        holder.sub.text = ch.subtitle.ifEmpty { "No Information" }

        holder.progress.progress = ch.progress
        // A progress of zero or less hides the bar and collapses its space, so cards without
        // progress are shorter.
        holder.progress.visibility = if (ch.progress > 0) View.VISIBLE else View.GONE

        if (ch.logo.isNotEmpty()) {
            Glide.with(holder.img.context).load(ch.logo).into(holder.img)
        } else {
            // Cancelling a pending load and clearing keep a recycled card from showing the previous
            // channel's logo.
            Glide.with(holder.img.context).clear(holder.img)
            holder.img.setImageDrawable(null)
        }

        val isCurrent = ch.id == currentId
        paintCard(holder.root, isCurrent, holder.root.hasFocus())

        holder.root.setOnClickListener { onClick(ch) }
        // The listener compares against the field rather than the isCurrent value captured at
        // bind, so a card focused after updateCurrent paints with the new current id. Focus also
        // scales the card up by 8 percent and raises its elevation to 12dp; losing focus undoes
        // both.
        holder.root.setOnFocusChangeListener { _, focused ->
            paintCard(holder.root, ch.id == currentId, focused)
            holder.root.animate().scaleX(if (focused) 1.08f else 1.0f)
                .scaleY(if (focused) 1.08f else 1.0f).setDuration(150).start()
            holder.root.elevation =
                if (focused) 12f * holder.root.resources.displayMetrics.density else 0f
        }
    }

    inner class VH(
        val root: LinearLayout,
        val img: ImageView,
        val name: TextView,
        val sub: TextView,
        val progress: ProgressBar,
    ) : RecyclerView.ViewHolder(root)
}
