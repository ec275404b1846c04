package com.norviro.aiexperts

import android.graphics.Canvas
import android.widget.EdgeEffect
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.recyclerview.widget.RecyclerView

/**
 * Fraction of the list width added to translationY per unit of pull; a pull of 0.1 on a 1000px
 * wide list moves it 20px.
 */
private const val OVERSCROLL_TRANSLATION_MAGNITUDE = 0.2f
/**
 * Scales fling velocity into the spring's start velocity, e.g. 4000 becomes 2000.
 */
private const val FLING_TRANSLATION_MAGNITUDE = 0.5f

class BounceEdgeEffectFactory : RecyclerView.EdgeEffectFactory() {
    override fun createEdgeEffect(recyclerView: RecyclerView, direction: Int): EdgeEffect {
        return object : EdgeEffect(recyclerView.context) {
            var translationAnim: SpringAnimation? = null
            override fun onPull(deltaDistance: Float) {
                super.onPull(deltaDistance)
                handlePull(deltaDistance)
            }

            override fun onPull(deltaDistance: Float, displacement: Float) {
                super.onPull(deltaDistance, displacement)
                handlePull(deltaDistance)
            }

            /**
             * Applies a factor to the [deltaDistance] and moves the list by it.
             *
             * @param deltaDistance The amount of pull
             *
             */
            private fun handlePull(deltaDistance: Float) {
                // The bottom edge pulls the list up, so its offset is negative; the top edge moves
                // it down.
                val sign = if (direction == DIRECTION_BOTTOM) -1 else 1
                // Uses width, not height, as the scale for vertical pull distance.
                val translationYDelta = sign * recyclerView.width * deltaDistance * OVERSCROLL_TRANSLATION_MAGNITUDE
                recyclerView.translationY = recyclerView.translationY + translationYDelta
                // Cancelling keeps a running spring from fighting the finger while it drags.
                translationAnim?.cancel()
            }

            /**
             * Runs upon finger up event. Uses spring animation to make the TranslationY 0.
             *
             */

            override fun onRelease() {
                super.onRelease()
                // Skips the spring when nothing was pulled, so isFinished stays true.
                if (recyclerView.translationY != 0f) {
                    translationAnim = createAnim()
                        .also { it.start()
                        }
                }
            }

            /**
             * Applies bounce force for the spring animation.
             *
             * @param velocity Velocity at time of finger up.
             */
            override fun onAbsorb(velocity: Int) {
                super.onAbsorb(velocity)
                val sign = if (direction == DIRECTION_BOTTOM) -1 else 1
                val translationVelocity = sign * velocity * FLING_TRANSLATION_MAGNITUDE

                // Cancel before replacing, or the old spring would keep animating the same
                // property.
                translationAnim?.cancel()
                translationAnim = createAnim()
                    .setStartVelocity(translationVelocity)
                    .also { it.start() }
            }

            /**
             * The effect is finished when no spring animation is running.
             */
            override fun isFinished(): Boolean = translationAnim?.isRunning?.not() ?: true

            /**
             * Returns a [SpringForce]based [SpringAnimation] for translationY of the
             * given [RecyclerView].
             */
            private fun createAnim() = SpringAnimation(recyclerView, SpringAnimation.TRANSLATION_Y)
                .setSpring(
                    SpringForce()
                        .setFinalPosition(0f)
                        .setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY)
                        .setStiffness(SpringForce.STIFFNESS_LOW)
                )

            /**
             * Returns false so the default glow is never drawn; the bounce is the only feedback.
             */
            override fun draw(canvas: Canvas?): Boolean = false
        }
    }
}
