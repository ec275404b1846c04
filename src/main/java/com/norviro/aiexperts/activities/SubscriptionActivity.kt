/*
 * Hosts the subscription navigation graph on an edge-to-edge screen. The status bar is transparent
 * and the navigation bar is tinted with the settings background colour. The nav host container is
 * then given a bottom margin equal to the navigation bar height, so its content is not drawn
 * behind that bar.
 */
package com.norviro.aiexperts.activities

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout

import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController

import com.norviro.aiexperts.R
import com.norviro.aiexperts.getNavigationBarHeight
import com.norviro.aiexperts.setMarginBottom

class SubscriptionActivity : AppCompatActivity() {


    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {

        // Called before super.onCreate and setContentView, so the bar styles are in place before
        // the layout is inflated.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(Color.TRANSPARENT,Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.light(
                ContextCompat.getColor(this, R.color.backSettings),
                ContextCompat.getColor(this, R.color.backSettings)
            )
        )

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_subscription)

        val navHostFragment = findViewById<FrameLayout>(R.id.subs_controller)
       findNavController(R.id.subs_controller)

      // The margin is set inside the height callback, so it uses the measured bar height rather
      // than a fixed value.
      navHostFragment.getNavigationBarHeight { navBarHeight ->
            navHostFragment.setMarginBottom(navBarHeight)
        }

    }
}
