/*
 * A RelativeLayout that inflates its own two-frame skeleton, fills the header and content frames
 * from layout attributes, and toggles the content with animated show and hide. isOpened is the
 * single source of truth: the header click reads it to pick show or hide, and each of those
 * returns at once when the state already matches. The hide animation's end callback checks
 * isOpened again before removing the content. The header listener is a single slot, called on
 * every click before the toggle.
 */
package com.norviro.aiexperts.expandableView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.norviro.aiexperts.R
import com.norviro.aiexperts.databinding.ViewExpandableBinding

/**
 * A header that shows or hides its content when clicked. Attributes: el_headerLayout and
 * el_contentLayout (layouts put in the two frames), el_duration (ms of the show/hide animation).
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    val headerLayout: FrameLayout
    val contentLayout: FrameLayout
    var isOpened = false
        private set
    private val duration: Long
    private var onHeaderClick: (() -> Unit)? = null

    init {
        val inflater = LayoutInflater.from(context)
        // The skeleton is attached to this view at once, so both frames exist before the
        // attributes are applied.
        val binding = ViewExpandableBinding.inflate(inflater, this, true)
        headerLayout = binding.viewExpandableHeaderlayout
        contentLayout = binding.viewExpandableContentLayout
        val a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout)
        val header = a.getResourceId(R.styleable.ExpandableLayout_el_headerLayout, 0)
        val content = a.getResourceId(R.styleable.ExpandableLayout_el_contentLayout, 0)
        // el_duration falls back to the platform's short animation time when absent; for example,
        // a value of 300 gives a 300 ms show and hide.
        duration = a.getInt(
            R.styleable.ExpandableLayout_el_duration,
            resources.getInteger(android.R.integer.config_shortAnimTime)
        ).toLong()
        a.recycle()
        // A resource id of 0 means the attribute was not set, so that frame stays empty.
        if (header != 0) inflater.inflate(header, headerLayout, true)
        if (content != 0) inflater.inflate(content, contentLayout, true)
        // Starts collapsed, to match isOpened being false.
        contentLayout.visibility = GONE
        // The listener sees the state from before the click.
        headerLayout.setOnClickListener {
            onHeaderClick?.invoke()
            if (isOpened) hide() else show()
        }
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setOnHeaderClickListener(listener: () -> Unit) {
        onHeaderClick = listener
    }

    fun show() {
        if (isOpened) return
        isOpened = true
        contentLayout.clearAnimation()
        contentLayout.visibility = VISIBLE
        contentLayout.startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.expandable_show).also { it.duration = duration }
        )
    }

    fun hide() {
        if (!isOpened) return
        isOpened = false
        contentLayout.clearAnimation()
        contentLayout.startAnimation(
            AnimationUtils.loadAnimation(context, R.anim.expandable_hide).also {
                it.duration = duration
                it.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        // Checked again because show may have run while this animation was
                        // playing; without the check, content reopened mid-hide would be set GONE.
                        if (!isOpened) contentLayout.visibility = GONE
                    }
                })
            }
        )
    }
}
