// Stand-in for SmartToolFactory Compose-Image's ZoomableImage: the bitmap in an Image made zoomable
// (pinch, pan, double tap) with net.engawapg.lib:zoomable.
package com.smarttoolfactory.image.zoom

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import net.engawapg.lib.zoomable.rememberZoomState
import net.engawapg.lib.zoomable.zoomable

@Composable
fun ZoomableImage(modifier: Modifier = Modifier, imageBitmap: ImageBitmap, contentScale: ContentScale = ContentScale.Fit) {
    val zoomState = rememberZoomState(contentSize = Size(imageBitmap.width.toFloat(), imageBitmap.height.toFloat()))
    Image(bitmap = imageBitmap, contentDescription = null, contentScale = contentScale, modifier = modifier.zoomable(zoomState))
}
