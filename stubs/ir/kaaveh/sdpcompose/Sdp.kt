// Stand-in for sdp-compose (com.github.Kaaveh:sdp-compose): like the sdp library, N.sdp is N dp scaled
// by the screen's smallest width over 300 dp.
package ir.kaaveh.sdpcompose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val Int.sdp: Dp
    @Composable get() = (this * LocalConfiguration.current.smallestScreenWidthDp / 300f).dp
