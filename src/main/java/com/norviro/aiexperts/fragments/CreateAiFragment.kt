/*
 * Runs a five-page wizard that builds a custom AI character, with swiping turned off so only the
 * next button, the back arrow and the system back key change pages. RxBus events switch the next
 * button on and off. On page 3, createAI posts the photo, details, type and selected lists held in
 * this fragment's public fields to model/custom as a multipart form, first uploading a gallery
 * photo to Firebase Storage if one was picked. A 2xx reply is kept in resultData and moves the
 * pager to page 4. On page 4 the button opens InChatActivity with the matching existing chat, or
 * with a new chat built from resultData that holds a "typing" placeholder message.
 */
package com.norviro.aiexperts.fragments

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ProgressBar
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2

import com.norviro.aiexperts.Constants
import com.norviro.aiexperts.Preferences
import com.norviro.aiexperts.R
import com.norviro.aiexperts.RemoteConfig
import com.norviro.aiexperts.RxBus
import com.norviro.aiexperts.RxEvent
import com.norviro.aiexperts.ViewModelFactory
import com.norviro.aiexperts.activities.HomeActivity
import com.norviro.aiexperts.activities.InChatActivity
import com.norviro.aiexperts.adapters.ViewPagerCreateAIAdapter
import com.norviro.aiexperts.addSpecialBounce
import com.norviro.aiexperts.databinding.FragmentCreateAiBinding
import com.norviro.aiexperts.fragments.createaifragments.AICreatedFragment
import com.norviro.aiexperts.fragments.createaifragments.AddDetailFragment
import com.norviro.aiexperts.fragments.createaifragments.AddInterestsFragment
import com.norviro.aiexperts.fragments.createaifragments.AddPersonalitiesFragment
import com.norviro.aiexperts.fragments.createaifragments.ChoosePhotoFragment
import com.norviro.aiexperts.getDate
import com.norviro.aiexperts.getNavigationBarHeight
import com.norviro.aiexperts.networking.models.AdditionalData
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.networking.models.CustomModelResponse
import com.norviro.aiexperts.networking.models.GenerateUrl
import com.norviro.aiexperts.networking.models.JustInterest
import com.norviro.aiexperts.networking.models.JustPersonality
import com.norviro.aiexperts.networking.models.Message
import com.norviro.aiexperts.networking.models.Model
import com.norviro.aiexperts.retrofit.RetrofitBuilder
import com.norviro.aiexperts.retrofit.Status
import com.norviro.aiexperts.setMarginBottom
import com.norviro.aiexperts.viewmodels.MainViewModel
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.header
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json

import io.reactivex.disposables.Disposable

import java.util.Date

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.json.Json

class CreateAiFragment : Fragment() {
    /**
     * Holds the view binding; it is non-null only from onCreateView until onDestroyView, and the
     * binding getter below throws through !! whenever it is read while this is null.
     */
    private var _binding: FragmentCreateAiBinding? = null
    lateinit var viewModel: MainViewModel
    private val binding get() = _binding!!
    /**
     * The array order is the pager order, and the button and arrow handlers switch on positions 0
     * to 4 by it: page 3 is the step whose button starts creation and page 4 is the result page.
     * The instances are made once per fragment instance and added to the adapter in this order.
     */
    val fragments = arrayOf<Fragment>(
        ChoosePhotoFragment(),
        AddDetailFragment(),
        AddPersonalitiesFragment(),
        AddInterestsFragment(),
        AICreatedFragment()
    )

    /**
     * Both subscriptions are set in onCreateView and disposed in onDestroyView, so onDestroyView
     * depends on onCreateView having assigned them.
     */
    private lateinit var profilePhotoDispose: Disposable
    private lateinit var isEnabledBtnDispose: Disposable
    /**
     * createAI branches on fromGallery: when true it uploads uri, which must then be non-null;
     * when false it sends path as previewImageLink with no upload.
     */
    var selectedUrl : GenerateUrl = GenerateUrl("", null, false)
    /**
     * Its name, isMy, relationship and sex values are sent as the form fields name, botJob,
     * relationship and sex.
     */
    val additionalData = AdditionalData("", "", "", "")
    /**
     * Sent as the "type" form field; it stays "flirty" unless reassigned.
     */
    var type: String = "flirty"
    /**
     * createAI only sends a request when both this list and selectedInterests hold 3 to 5 entries;
     * for example 2 personalities with 4 interests shows a toast and sends nothing.
     */
    var selectedPersonalities : ArrayList<String> = arrayListOf()
    var selectedInterests : ArrayList<String> = arrayListOf()
    /**
     * Null until a request returns a 2xx status; page 4 uses its id to find or build the chat to
     * open.
     */
    var resultData : CustomModelResponse? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCreateAiBinding.inflate(inflater, container, false)
        // The view model is scoped to this fragment and built by a factory around the Retrofit API
        // service, and it provides the createAIData, chatList and customAIList requests used
        // below.
        viewModel =
            ViewModelProvider(
                this,
                ViewModelFactory(RetrofitBuilder(requireContext()).apiService)
            )[MainViewModel::class.java]
        // The adapter uses childFragmentManager, so the step fragments are children of this
        // fragment.
        val adapter = ViewPagerCreateAIAdapter(childFragmentManager, lifecycle)
        fragments.forEach {
            adapter.addFragment(it)
        }

        // The next button sits 1.5 times the navigation bar height above the bottom, with toInt
        // truncating: a bar height of 35 gives 52.5, so the margin is 52.
        binding.root.getNavigationBarHeight {
            binding.nextBtn.setMarginBottom((it * 1.5).toInt())
        }

        binding.viewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // The button label follows the page: positions 0 to 2 show Next, 3 shows Create
                // and 4 shows Chat, after which the segmented bars are updated for the same
                // position.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    when {
                        position < 3 -> {
                            binding.nextBtn.text = getString(R.string.next)
                        }
                        position == 3 -> {
                            binding.nextBtn.text = getString(R.string.create)
                        }
                        else -> {
                            binding.nextBtn.text = getString(R.string.chat)
                        }
                    }
                    segmentedProgress(position)
                }
            })
            // Turning off swiping means pages change only through the handlers below, which are
            // where creation is triggered and where the enabled state gates progress.
            isUserInputEnabled = false
        }
        // The steps read Constants.createAIData, so it is loaded first when the wizard opens before
        // the personal-AI tab has loaded it.
        if (Constants.createAIData != null) binding.viewPager.adapter = adapter
        else viewModel.createAIData().observe(viewLifecycleOwner) {
            // The adapter is attached once loading ends, on success or error, and
            // Constants.createAIData is only filled if it is still null. The null check on the
            // adapter stops a later emission from attaching it again.
            if (it.status != Status.LOADING) {
                if (Constants.createAIData == null) Constants.createAIData = it.data
                if (binding.viewPager.adapter == null) binding.viewPager.adapter = adapter
            }
        }
        // The button starts disabled and stays so until an RxBus event enables it.
        buttonDisabled()
        // Any UpdateProfileUrl event enables the button, whatever its payload.
        profilePhotoDispose = RxBus.listen(RxEvent.UpdateProfileUrl::class.java).subscribe {
            buttonEnabled()
        }
        // IsButtonEnabled carries the desired state, so a step can also disable the button again.
        isEnabledBtnDispose = RxBus.listen(RxEvent.IsButtonEnabled::class.java).subscribe {
            if (it.isEnabled) {
                buttonEnabled()
            } else buttonDisabled()
        }


        binding.nextBtn.addSpecialBounce()

        // Android does not deliver taps to a disabled view, so on pages 0 to 2 a tap only advances
        // while a step has enabled the button.
        binding.nextBtn.setOnClickListener {
            when (binding.viewPager.currentItem) {
                0, 1, 2 -> {
                    binding.viewPager.currentItem = binding.viewPager.currentItem + 1
                }
                3 -> {
                    // The extra isEnabled check also covers clicks made through performClick.
                    if (binding.nextBtn.isEnabled) createAI()
                }
                4 -> {
                    // Page 4 loads the chat list again; on success it replaces Constants.chatList
                    // and looks for a chat whose model id equals the created model's id.
                    viewModel.chatList().observe(viewLifecycleOwner) { result ->
                        if (result.status == Status.SUCCESS) {
                            val chatList = result.data
                            chatList?.let {
                                Constants.chatList = it
                                val findItem = Constants.chatList.find {
                                    it.model.id == resultData?.id
                                }
                                if (findItem != null) {
                                    Log.i("CreateAiFragment", "onCreateView: finditem is not null")
                                    // An existing chat is handed to InChatActivity through its
                                    // static fields, marked as already created.
                                    InChatActivity.currentItem = findItem
                                    InChatActivity.chatCreatedAlready = true
                                    startActivity(
                                        Intent(
                                            requireActivity(),
                                            InChatActivity::class.java
                                        )
                                    )
                                } else {
                                    // With no existing chat, a Model is built from resultData,
                                    // with category taken from its category name; the trailing
                                    // positional false fills the parameter after content. The
                                    // result is null when resultData is null.
                                    val model = resultData?.let {
                                        Model(
                                            id = it.id,
                                            name = it.name,
                                            category = it.category.name,
                                            botJob = it.botJob,
                                            description = it.description,
                                            sessionCount = it.sessionCount,
                                            previewImageLink = it.previewImageLink,
                                            profileImage = it.profileImage,
                                            updatedAt = it.updatedAt,
                                            background = it.background,
                                            isPremium = it.isPremium,
                                            suggestion = it.suggestion,
                                            content = it.content,
                                            false
                                        )
                                    }

                                    // The "typing" message and the chat are timestamped with the
                                    // current time in this pattern, to millisecond precision.
                                    val time = getDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS")
                                    // The placeholder has role "typing" with empty content, id and
                                    // type, and carries the same timestamp as the chat.
                                    val message = Message(
                                        role = "typing",
                                        content = "",
                                        id = "",
                                        type = "",
                                        createdAt = time,
                                        updatedAt = time
                                    )

                                    // The chat element is only built when both the model and
                                    // resultData's id are non-null; otherwise null is passed on as
                                    // currentItem. The user id falls back to an empty string when
                                    // there is no user.
                                    val element = model?.let { chatModel ->
                                        resultData?.id?.let { chatId ->
                                            ChatListModelElement(
                                                id = chatId,
                                                user = Constants.user?._id.orEmpty(),
                                                model = chatModel,
                                                messages = arrayListOf(),
                                                false,
                                                time,
                                                time,
                                                0L
                                            )
                                        }
                                    }

                                    // The placeholder becomes the only message in the new chat's
                                    // list.
                                    element?.messages?.add(message)
                                    InChatActivity.currentItem = element
                                    // Marks the chat as new so it is treated differently from the
                                    // found-chat case above.
                                    InChatActivity.chatCreatedAlready = false
                                    startActivity(
                                        Intent(
                                            requireActivity(),
                                            InChatActivity::class.java
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Pages 0 and 4 leave the wizard by popping the navigation back stack, while pages 1 to 3
        // step back one page.
        binding.backArrow.setOnClickListener {
            when (binding.viewPager.currentItem) {
                0 -> {
                    findNavController().popBackStack()
                }
                1, 2, 3 -> {
                    binding.viewPager.currentItem = binding.viewPager.currentItem - 1
                }
                4 -> {
                    findNavController().popBackStack()
                }
            }
        }

        // The system back key reuses the arrow's logic through performClick. The callback is tied
        // to viewLifecycleOwner, so it is removed along with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(
            true
        ) {
            override fun handleOnBackPressed() {
                binding.backArrow.performClick()
            }
        })
        return binding.root
    }

    /**
     * Checks the 3 to 5 selection rule, then asks HomeActivity to show its creating dialog and
     * builds a one-off Ktor client inside the dialog callback. The gallery branch uploads the
     * photo to Firebase Storage before posting, while the stock branch posts straight away. Every
     * path that ends in success, an error status or an exception dismisses the dialog.
     */
    private fun createAI() {
        if (selectedPersonalities.size in 3..5 && selectedInterests.size in 3..5) {
            (activity as HomeActivity).creatingAI { dialog ->
                lifecycleScope.launch {
                    // The stored key is attached as a Bearer Authorization header to every request
                    // this client makes, through DefaultRequest.
                    val key = Preferences.getKey(requireActivity())
                    // The OkHttp engine carries a Chucker interceptor, which records the HTTP
                    // traffic so it can be inspected on the device.
                    val client = HttpClient(OkHttp.create {
                        addInterceptor(ChuckerInterceptor(requireActivity()))
                    }) {
                        // ignoreUnknownKeys lets body<CustomModelResponse>() succeed when the
                        // reply has fields the model class lacks, and isLenient accepts JSON that
                        // is not strictly formed.
                        install(ContentNegotiation) {
                            json(
                                Json {
                                    prettyPrint = true
                                    isLenient = true
                                    ignoreUnknownKeys = true
                                }
                            )
                            Gson()
                        }
                        install(HttpTimeout) {
                            // 300000 ms is five minutes, applied to the whole request, to
                            // connecting and to gaps between socket packets.
                            val timeoutMillis = 300000L
                            requestTimeoutMillis = timeoutMillis
                            connectTimeoutMillis = timeoutMillis
                            socketTimeoutMillis = timeoutMillis
                        }
                        install(DefaultRequest) {
                            header(HttpHeaders.Authorization, "Bearer $key")
                        }
                    }
                    if (selectedUrl.fromGallery) {
                        val date = Date()
                        // The object path is userPhotos/<userId>/<epoch milliseconds>.png, so
                        // uploads by the same user at different milliseconds get different names.
                        val storageRef = FirebaseStorage.getInstance().getReference("userPhotos/${Constants.user?.userId}/${date.time}.png")

                        // putFile starts the upload at once and returns a task that is awaited
                        // below.
                        val uploadTask = storageRef.putFile(selectedUrl.uri!!)

                        lifecycleScope.launch {
                            try {
                                // await suspends until the upload finishes and rethrows a failure,
                                // which lands in the catch below.
                                val snapshot = uploadTask.await()
                                // The custom-model request is only sent when the upload task
                                // reports success.
                                if (snapshot.task.isSuccessful) {
                                    // A second request fetches the public download URL of the
                                    // uploaded object, which is sent as previewImageLinkUrl, a
                                    // different field name from the stock branch's
                                    // previewImageLink.
                                    val url = storageRef.downloadUrl.await()

                                    val response: HttpResponse =
                                        client.submitFormWithBinaryData(
                                            url = RemoteConfig.instance.baseUrl()+"model/custom",
                                            formData = formData {
                                                append("name", additionalData.name)
                                                append("botJob", additionalData.isMy)
                                                append("type", type)
                                                append("relationship", additionalData.relationship)
                                                append("sex", additionalData.sex)
                                                append("interests", JustInterest(selectedInterests).toJsonString())
                                                append(
                                                    "personality",
                                                    JustPersonality(selectedPersonalities).toJsonString()
                                                )
                                                // In this branch fromGallery is true, so stock is
                                                // always sent as "false"; the other branch sends
                                                // "true".
                                                append("stock", (!selectedUrl.fromGallery).toString())
                                                append(
                                                    "previewImageLinkUrl",
                                                    url.toString() // This is the download URL of the image in Firebase Storage
                                                )
                                            }
                                        )


                                    val statusCode = response.status.value
                                    // Any 2xx status counts as success: 201 proceeds, while 304 or
                                    // 400 shows the error toast.
                                    if (statusCode in 200..299) {
                                        // The body is decoded with the lenient JSON settings
                                        // installed on the client.
                                        resultData = response.body<CustomModelResponse>()
                                        dialog.dismiss()
                                        // Moving from page 3 to 4 shows the result page;
                                        // onPageSelected then sets the Chat label, and
                                        // segmentedProgress has no case for 4, so the bars stay as
                                        // they were until finishProgress fades them.
                                        binding.viewPager.currentItem = binding.viewPager.currentItem + 1
                                        finishProgress()
                                        // Refreshes the cached list of custom AIs so that it
                                        // includes the model just created.
                                        viewModel.customAIList().observe(viewLifecycleOwner) {
                                            if (it.status == Status.SUCCESS) {
                                                Constants.customAIList = it.data
                                            }
                                        }
                                        // The client is created per call, so it is closed on both
                                        // the success and error paths.
                                        client.close()
                                    } else {
                                        Toast.makeText(
                                            requireContext(),
                                            "Error happened",
                                            Toast.LENGTH_LONG
                                        ).show()
                                        // On a non-2xx status the pager stays on page 3.
                                        dialog.dismiss()
                                        client.close()
                                    }
                                }
                            } catch (e: Exception) {
                                // This catch covers a failed upload, a failed download URL fetch,
                                // network errors and decoding errors alike.
                                Toast.makeText(requireContext(), "Error happened", Toast.LENGTH_LONG).show()
                                dialog.dismiss()
                                client.close()
                            }
                        }
                    } else {
                        // A network failure shows the same toast as an error status.
                        lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
                            Toast.makeText(requireContext(), "Error happened", Toast.LENGTH_LONG).show()
                            dialog.dismiss()
                            client.close()
                        }) {
                            // The stock branch skips the upload and sends selectedUrl.path
                            // directly as previewImageLink.
                            val response: HttpResponse =
                                client.submitFormWithBinaryData(
                                    url = RemoteConfig.instance.baseUrl()+"model/custom",
                                    formData = formData {
                                        append("name", additionalData.name)
                                        append("botJob", additionalData.isMy)
                                        append("type", type)
                                        append("relationship", additionalData.relationship)
                                        append("sex", additionalData.sex)
                                        append("interests", JustInterest(selectedInterests).toJsonString())
                                        append("personality", JustPersonality(selectedPersonalities).toJsonString())
                                        append("stock", (!selectedUrl.fromGallery).toString())
                                        append(
                                            "previewImageLink",
                                            selectedUrl.path
                                        )
                                    }
                                )

                            val statusCode = response.status.value
                            // Same success handling as the gallery branch: store the result, close
                            // the dialog, go to page 4, fade the progress UI and refresh the
                            // custom AI list.
                            if (statusCode in 200..299) {
                                resultData = response.body<CustomModelResponse>()
                                dialog.dismiss()
                                binding.viewPager.currentItem = binding.viewPager.currentItem + 1
                                finishProgress()
                                viewModel.customAIList().observe(viewLifecycleOwner) {
                                    if (it.status == Status.SUCCESS) {
                                        Constants.customAIList = it.data
                                    }
                                }
                                client.close()
                            } else {
                                Toast.makeText(
                                    requireContext(),
                                    "Error happened",
                                    Toast.LENGTH_LONG
                                ).show()
                                dialog.dismiss()
                                client.close()
                            }
                        }
                    }
                }
            }
        } else Toast.makeText(
            requireContext(),
            "Please select specified amount features",
            Toast.LENGTH_SHORT
        ).show()
    }
    /**
     * Fades the back arrow and the progress bars to transparent over 400 ms. Both end listeners
     * move myLayout's contents to the top-end corner and show the arrow, so whichever fade ends
     * first makes that change. The revealed arrow leaves the wizard by popping the navigation back
     * stack.
     */
    fun finishProgress() {
        binding.backArrow.animate().alpha(0f).setDuration(400).setListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                binding.myLayout.gravity = Gravity.TOP or Gravity.END
                binding.arrow.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }).start()
        binding.allProgress.animate().alpha(0f).setDuration(400).setListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                binding.myLayout.gravity = Gravity.TOP or Gravity.END
                binding.arrow.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }).start()
        binding.arrow.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    /* ------------------------------------- Methods -----------------------------------------  */
    private fun segmentedProgress(pos: Int) {
        when (pos) {
            0 -> {
                binding.progres2.progress = 0
                binding.progres3.progress = 0
                binding.progres4.progress = 0
                setProgressAnimate(binding.progres1)
            }
            1 -> {
                binding.progres1.progress = 1000
                binding.progres3.progress = 0
                binding.progres4.progress = 0
                setProgressAnimate(binding.progres2)
            }
            2 -> {
                binding.progres1.progress = 1000
                binding.progres2.progress = 1000
                binding.progres4.progress = 0
                setProgressAnimate(binding.progres3)
            }
            3 -> {
                binding.progres1.progress = 1000
                binding.progres2.progress = 1000
                binding.progres3.progress = 1000
                setProgressAnimate(binding.progres4)
            }
        }
    }

    private fun setProgressAnimate(pb: ProgressBar) {
        // Resetting to 0 first makes the bar refill from empty even when it was already full, as
        // happens when stepping back.
        pb.progress = 0
        // Animates the progress property from 0 up to 1000, the same value segmentedProgress uses
        // for a full bar.
        val animation = ObjectAnimator.ofInt(pb, "progress", pb.progress, 1000)
        animation.duration = 1000
        // With auto-cancel on, starting another ObjectAnimator on the same bar and property
        // cancels this one, so quick page changes don't leave two animations fighting over one
        // bar.
        animation.setAutoCancel(true)
        // The accelerating interpolator makes the fill start slowly and speed up over its one
        // second.
        animation.interpolator = AccelerateInterpolator()
        animation.start()
    }

    /**
     * The enabled look is white text on the gradient background, and it always pairs with
     * isEnabled true.
     */
    private fun buttonEnabled() {
        binding.nextBtn.apply {
            isEnabled = true
            setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    com.norviro.aiexperts.R.color.absoluteWhite,
                    null
                )
            )
            background = ResourcesCompat.getDrawable(
                resources,
                com.norviro.aiexperts.R.drawable.gradient_btn,
                null
            )
        }
    }

    /**
     * The disabled look uses the buttonCreateColor text colour and the disabled gradient, paired
     * with isEnabled false, which stops taps from reaching the click listener.
     */
    private fun buttonDisabled() {
        binding.nextBtn.apply {
            isEnabled = false
            setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    com.norviro.aiexperts.R.color.buttonCreateColor,
                    null
                )
            )
            background = ResourcesCompat.getDrawable(
                resources,
                com.norviro.aiexperts.R.drawable.gradient_btn_disabled,
                null
            )

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy; from here on, any read of binding
        // throws.
        _binding = null
        // Disposing both RxBus subscriptions stops later events from calling buttonEnabled or
        // buttonDisabled after the binding has been cleared.
        if (!profilePhotoDispose.isDisposed) profilePhotoDispose.dispose()
        if (!isEnabledBtnDispose.isDisposed) isEnabledBtnDispose.dispose()
    }
}
