/*
 * Lets the user choose the AI's profile photo, either from the device through a Compose image
 * picker or from preset preview images, and records the choice on the parent CreateAiFragment.
 * Each pick loads the image into placeHolderImage with Glide, publishes RxEvent.UpdateProfileUrl
 * and sets the parent's selectedUrl to a GenerateUrl. Device picks carry a path, the Uri and true,
 * while presets carry the image string, null and false. onResume publishes IsButtonEnabled based
 * on selectedUrl.path. getPath resolves a content Uri to its MediaStore DATA column through the
 * activity's ContentResolver.
 */
package com.norviro.aiexperts.fragments.createaifragments

import android.Manifest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.RxBus
import com.norviro.aiexperts.RxEvent
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.adapters.ChoosePhotoRecyclerAdapter
import com.norviro.aiexperts.databinding.FragmentChoosePhotoBinding
import com.norviro.aiexperts.fragments.CreateAiFragment
import com.norviro.aiexperts.jetpackcompose.ImagePickerCompose
import com.norviro.aiexperts.networking.models.GenerateUrl
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.viewmodels.MainViewModel
import java.io.File

class ChoosePhotoFragment : Fragment() {


    private var _binding: FragmentChoosePhotoBinding? = null
    private val binding get() = _binding!!
    private lateinit var viewModel: MainViewModel

    private val storagePermission =
        if (Build.VERSION.SDK_INT < 33) Manifest.permission.READ_EXTERNAL_STORAGE else Manifest.permission.READ_MEDIA_IMAGES

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChoosePhotoBinding.inflate(inflater, container, false)

        viewModel =
            ViewModelProvider(this, ViewModelFactory(RetrofitBuilder(requireContext()).apiService)).get(
                MainViewModel::class.java
            )
        // lateinit. Reading parentCreateAiFragment before onCreateView throws
        // UninitializedPropertyAccessException.
        parentCreateAiFragment = (parentFragment as CreateAiFragment)

        // Hosts the Compose picker inside the XML layout's ComposeView. Its callback receives the
        // picked Uri.
        binding.composeView.setContent {

            ImagePickerCompose(
                onImagePicked = {
                    Glide.with(this).load(it).into(binding.placeHolderImage)
                    RxBus.publish(RxEvent.UpdateProfileUrl(it.toString()))
                    (parentFragment as CreateAiFragment).run {
                        // Photo Picker URIs may have no MediaStore file path; the upload reads the
                        // uri, so the uri's text stands in for the path then.
                        val path = runCatching { this@ChoosePhotoFragment.getPath(it) }.getOrNull()
                        // If getPath throws, for example because the DATA column is missing,
                        // runCatching turns that into a null path and the Uri string is used
                        // instead. A Uri that resolves to a storage path keeps that path.
                        val imagePath = path?.let { p -> File(p).toString() } ?: it.toString()
                        selectedUrl = GenerateUrl(imagePath, it,true)

                    }


                },
            )
        }

        // Shows preset images in a horizontal strip. If createAIData or previewImage is null, the
        // adapter is null and the strip stays empty.
        binding.photosRecycler.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.HORIZONTAL,false)
            binding.photosRecycler.adapter = Constants.createAIData?.previewImage?.let { ChoosePhotoRecyclerAdapter(it,requireActivity()){
                Glide.with(this).load(it).into(binding.placeHolderImage)
                RxBus.publish(RxEvent.UpdateProfileUrl(it))
                (parentFragment as CreateAiFragment).run {
                    // Preset items are plain strings, so there is no Uri and the flag is false,
                    // unlike a device pick.
                    selectedUrl = GenerateUrl(it, null, false)

                }
            }}

        return binding.root
    }
   lateinit var parentCreateAiFragment : CreateAiFragment

    /**
     * Returns the DATA column for the URI, or null when the URI or cursor is null.
     * getColumnIndexOrThrow throws if the column is absent; the cursor is closed either way.
     */
    fun getPath(uri: Uri?): String? {
        // Requests only the DATA column, which the lookup below reads by name.
        val projection = arrayOf(MediaStore.MediaColumns.DATA)

        // Look up the file path behind a non-null URI

        uri?.let { safeUri ->
            val cursor = requireActivity().contentResolver.query(safeUri, projection, null, null, null)
            cursor?.use {
                val columnIndex = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                it.moveToFirst()
                // Only the value from the cursor's first row is returned.
                val filePath = it.getString(columnIndex)

                return filePath
            }
        }

        // Reached when uri is null or when the query returns a null cursor.
        return null
    }
    override fun onResume() {
        super.onResume()
        val createAiFragment = parentFragment as CreateAiFragment
        createAiFragment.run {
            // Checked on every resume because either picker may have set selectedUrl before the
            // page was left and revisited.
            if (selectedUrl.path != ""){
                RxBus.publish(RxEvent.IsButtonEnabled(true))
            }else{
                RxBus.publish(RxEvent.IsButtonEnabled(false))
            }

        }

    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view is not kept alive by this fragment.
        _binding = null
    }


}
