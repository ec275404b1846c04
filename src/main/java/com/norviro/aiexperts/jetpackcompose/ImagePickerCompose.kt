package com.norviro.aiexperts.jetpackcompose

import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norviro.aiexperts.R

@Composable
fun ImagePickerCompose(onImagePicked: (Uri) -> Unit) {
    // The launcher is remembered across recompositions, so the result is delivered to this
    // callback.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri ->
            // Callback is invoked after the user selects a media item or closes the
            // photo picker.
            if (uri != null) {
                Log.i("ImagePickerCompose", "ImagePickerCompose: $uri")

                // A null uri means the picker was closed without a choice.
                onImagePicked(uri)
            }
        }
    )
    Button(onClick = {
        // Launch the photo picker and allow the user to choose only images.
        launcher.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }) {
        Text(text = stringResource(R.string.gallery))
    }
}
