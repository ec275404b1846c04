/*
 * Holds two Compose lambdas as singleton fields for reuse. One adds a blur transformation plugin
 * to an image plugin component. The other fills its space with a column that centers a white call
 * icon, rotated 135 degrees, inside a ColumnScope receiver.
 */
package com.norviro.aiexperts.activities

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.norviro.aiexperts.R
import com.skydoves.landscapist.components.ImagePluginComponent
import com.skydoves.landscapist.transformation.blur.BlurTransformationPlugin

object ComposableSingletonsCallAIActivity {
    @JvmField
    val blurComponent: @Composable ImagePluginComponent.() -> Unit = {
        +BlurTransformationPlugin(85)
    }

    @JvmField
    val hangUpIcon: @Composable (ColumnScope.() -> Unit) = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The call drawable is rotated 135 degrees, sized 28dp and tinted white. The empty
            // contentDescription leaves it unlabeled for accessibility services.
            Icon(
                modifier = Modifier
                    .rotate(135F)
                    .size(28.dp),
                painter = painterResource(id = R.drawable.call_icon),
                contentDescription = "",
                tint = Color.White
            )
        }
    }

}
