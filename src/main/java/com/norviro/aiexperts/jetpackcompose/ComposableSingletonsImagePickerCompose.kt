package com.norviro.aiexperts.jetpackcompose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norviro.aiexperts.R

object `ComposableSingletons$ImagePickerComposeKt` {

    /**
     * Button content for the gallery choice; the label comes from string resources.
     */
    internal val `lambda$2129238825`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.gallery))
    }
}
