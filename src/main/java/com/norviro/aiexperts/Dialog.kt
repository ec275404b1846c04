/*
 * Creates and shows the app's modal dialogs and bottom sheets. Each public dialog method inflates
 * a view binding and passes it to special. special builds a title-less android.app.Dialog with a
 * transparent background and a bounce animation, sized to a fraction of the screen width. It then
 * hands the dialog to a lambda, which sets texts and click listeners and finally calls show. Many
 * prompts reuse the RewardedDialogBinding layout and only change its title, message and button
 * labels. Upgrade buttons log a FirebaseEvents call and open SubscriptionActivity, while the
 * bottom-sheet helpers wrap BottomSheetDialog in a similar way.
 */
package com.norviro.aiexperts

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.norviro.aiexperts.activities.SubscriptionActivity
import com.norviro.aiexperts.databinding.InfoDailyDialogBinding
import com.norviro.aiexperts.databinding.InfoUniversalDialogBinding
import com.norviro.aiexperts.databinding.ReportDialogBinding
import com.norviro.aiexperts.databinding.RewardedDialogBinding
import com.norviro.aiexperts.databinding.SubscriptionDialogBinding
import com.norviro.aiexperts.databinding.TextfieldDialogBinding
import com.github.hariprasanths.bounceview.BounceView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A singleton, so callers write Dialog.limitExceed(...). Because its name shadows the framework
 * class, the framework dialog is always written as android.app.Dialog in this file.
 */
object Dialog {

    /**
     * dialogWidth is a fraction of the screen width in pixels; for example, 0.8 on a 1080 px wide
     * screen gives (1080 * 0.8).toInt() = 864 px. special never calls show, so every build lambda
     * must call myDialog.show() itself. With cancelable false, the back key cannot close the
     * dialog, and only the dialog's own buttons or code can dismiss it.
     */
    private fun special(
        activity: Activity,
        dialogBinding: ViewBinding,
        dialogWidth : Double = 0.7,
        cancelable : Boolean = true,
        build: (android.app.Dialog) -> Unit
    ) {
        val myDialog = android.app.Dialog(activity)
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        myDialog.setCancelable(cancelable)
        myDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // These are the system-wide display metrics, not the activity window's, so the width is
        // the full screen width in pixels.
        val displaymetrics = Resources.getSystem().displayMetrics
        val width = displaymetrics.widthPixels
        BounceView.addAnimTo(myDialog)
        // Only the width is fixed. The height wraps the inflated layout.
        myDialog.setContentView(
            dialogBinding.root,
            ViewGroup.LayoutParams(((width * dialogWidth).toInt()), ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // build runs after the content view is attached, so the binding's views are already inside
        // the dialog when listeners are set.
        build(myDialog)
    }

    /**
     * Unlike special, this dialog wraps its content in both directions and is always
     * non-cancelable. It does not call show, so the caller gets the dialog through build and is
     * responsible for both showing and dismissing it.
     */
    fun loading(
        activity: Activity,
        dialogBinding: ViewBinding,
        build: (android.app.Dialog) -> Unit
    ) {
        val myDialog = android.app.Dialog(activity)
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        myDialog.setCancelable(false)
        myDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        BounceView.addAnimTo(myDialog)
        myDialog.setContentView(
            dialogBinding.root,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        build(myDialog)
    }

    /**
     * Keeps the title and message that the layout already has. It uses special's default
     * cancelable = true, so the back key also closes it.
     */
    fun noRewardDialog(layoutInflater: LayoutInflater, activity: Activity,) {
        val rewardedBinding = RewardedDialogBinding.inflate(layoutInflater)
        special(activity, rewardedBinding, 0.8) { myDialog ->
            addSpecialBounce(rewardedBinding.checkPro)
            rewardedBinding.checkPro.setOnClickListener {
                // The dialog is dismissed before the event is logged and the activity starts, so
                // it is already closed when the subscription screen opens.
                myDialog.dismiss()
                FirebaseEvents(activity).navigateInAppPurchaseFromNoCredit()
                activity.startActivity(Intent(activity, SubscriptionActivity::class.java))
            }
            rewardedBinding.dismiss.setOnClickListener {
                myDialog.dismiss()
            }
            rewardedBinding.close.setOnClickListener {
                myDialog.dismiss()
            }
            myDialog.show()
        }
    }

    fun limitExceed(
        layoutInflater: LayoutInflater,
        activity: Activity,
        ) {
        val rewardedBinding = RewardedDialogBinding.inflate(layoutInflater)
        // The dialog is non-cancelable, so only checkPro, dismiss or close can close it.
        special(activity, rewardedBinding, 0.8, false) { myDialog ->
            rewardedBinding.title.text = activity.getString(R.string.limitTitle)
            rewardedBinding.message.text = activity.getString(R.string.limitText)
            addSpecialBounce(rewardedBinding.checkPro)
            rewardedBinding.checkPro.setOnClickListener {
                myDialog.dismiss()
                FirebaseEvents(activity).dailyCheckPro()
                activity.startActivity(Intent(activity, SubscriptionActivity::class.java))
            }
            rewardedBinding.dismiss.setOnClickListener {
                myDialog.dismiss()
            }
            rewardedBinding.close.setOnClickListener {
                myDialog.dismiss()
            }
            myDialog.show()
        }

    }

    /**
     * onReported runs only through the checkPro button, after the dialog is dismissed. The dismiss
     * and close buttons close it without calling onReported.
     */
    fun reportDialog(
        layoutInflater: LayoutInflater,
        activity: Activity,
        onReported : () -> Unit
        ) {
        val binding = ReportDialogBinding.inflate(layoutInflater)
        special(activity, binding, 0.8, false) { myDialog ->
            addSpecialBounce(binding.checkPro)
            binding.checkPro.setOnClickListener {
                myDialog.dismiss()
                onReported.invoke()
            }
            binding.dismiss.setOnClickListener {
                myDialog.dismiss()
            }
            binding.close.setOnClickListener {
                myDialog.dismiss()
            }
            myDialog.show()
        }
    }

    fun noMoreVoiceCall(
        layoutInflater: LayoutInflater,
        activity: Activity,
        ) {
        val rewardedBinding = RewardedDialogBinding.inflate(layoutInflater)
        special(activity, rewardedBinding, 0.8, false) { myDialog ->
            rewardedBinding.title.text = activity.getString(R.string.noMoreVoiceCall)
            rewardedBinding.message.text = activity.getString(R.string.noMoreVoiceCallDesc)
            addSpecialBounce(rewardedBinding.checkPro)
            rewardedBinding.checkPro.setOnClickListener {
                myDialog.dismiss()
                FirebaseEvents(activity).dailyCheckPro()
                activity.startActivity(Intent(activity, SubscriptionActivity::class.java))
            }
            rewardedBinding.dismiss.setOnClickListener {
                myDialog.dismiss()
            }
            rewardedBinding.close.setOnClickListener {
                myDialog.dismiss()
            }
            myDialog.show()
        }

    }

    /**
     * Both the button label and the click branch test Constants.user?.isPremium == true, so a null
     * user counts as non-premium. Premium users see tryagain and get tryAgainClicked. Everyone
     * else sees checkPro and is sent to SubscriptionActivity.
     */
    fun roundLimitExceed(
        layoutInflater: LayoutInflater,
        activity: Activity,
        exitClicked : () -> Unit,
        tryAgainClicked : () -> Unit,
    ) {
        val rewardedBinding = RewardedDialogBinding.inflate(layoutInflater)
        special(activity, rewardedBinding, 0.8, false) { myDialog ->
            rewardedBinding.title.text = activity.getString(R.string.roundLimitTitle)
            val number = AppConfig.dailyRound()
            // The daily round count from AppConfig is converted to a string and fills the
            // roundLimitText placeholder; a count of 5 is inserted as "5".
            rewardedBinding.message.text = String.format(
               activity.getString(R.string.roundLimitText),
              number.toString()
           )
            addSpecialBounce(rewardedBinding.checkPro)
            rewardedBinding.checkPro.text = activity.getString(
                if (Constants.user?.isPremium == true){
                    R.string.tryagain
                }else{
                    R.string.checkPro
                }
            )
            rewardedBinding.checkPro.setOnClickListener {
                if (Constants.user?.isPremium == true){
                    myDialog.dismiss()
                    FirebaseEvents(activity).dailyAlertTryAgain()
                    tryAgainClicked()
                }else {
                    myDialog.dismiss()
                    FirebaseEvents(activity).dailyCheckPro()
                    activity.startActivity(Intent(activity, SubscriptionActivity::class.java))
                }
            }
            rewardedBinding.dismiss.setOnClickListener {
                // The dismiss button forwards to close, so both buttons take the exit path: they
                // dismiss, log dailyAlertExit and call exitClicked.
                rewardedBinding.close.performClick()
            }

            rewardedBinding.close.text = activity.getString(R.string.exitDialog)
            rewardedBinding.close.setOnClickListener {
                myDialog.dismiss()
                FirebaseEvents(activity).dailyAlertExit()
                exitClicked()
            }
            myDialog.show()
        }
    }

    fun challengeAccomplished(
        layoutInflater: LayoutInflater,
        activity: Activity,
        exitClicked : () -> Unit,
        chatNowClicked : () -> Unit,
    ) {
        val rewardedBinding = RewardedDialogBinding.inflate(layoutInflater)
        special(activity, rewardedBinding, 0.8, false) { myDialog ->
            rewardedBinding.title.text = activity.getString(R.string.challengeAccomplished)
            rewardedBinding.message.text = activity.getString(R.string.accomplishText)
            addSpecialBounce(rewardedBinding.checkPro)
            rewardedBinding.checkPro.text = activity.getString(R.string.chatNow)
            // This event is logged while the dialog is being built, once per call, whichever
            // button the user later presses.
            FirebaseEvents(activity).dailyAccomplished()
            rewardedBinding.checkPro.setOnClickListener {
                myDialog.dismiss()
                FirebaseEvents(activity).dailyChatnowClicked()
                chatNowClicked()
            }
            rewardedBinding.dismiss.setOnClickListener {
                rewardedBinding.close.performClick()
            }
            rewardedBinding.close.text = activity.getString(R.string.exitDialog)
            rewardedBinding.close.setOnClickListener {
                myDialog.dismiss()
                FirebaseEvents(activity).dailyAlertExit()
                exitClicked()
            }
            myDialog.show()
        }
    }

    /**
     * Shows the caller's limits in the title and message. It is cancelable, and it sends
     * non-subscribers to SubscriptionActivity the same way noRewardDialog does.
     */
    fun charLimitExceedDialog(
        layoutInflater: LayoutInflater,
        activity: Activity,
        userLimit: Long,
        plusLimit: Double
    ) {
        val binding = RewardedDialogBinding.inflate(layoutInflater)
        special(activity, binding, 0.8) { myDialog ->

            addSpecialBounce(binding.checkPro)
            binding.checkPro.setOnClickListener {
                myDialog.dismiss()
                FirebaseEvents(activity).navigateInAppPurchaseFromNoCredit()
                activity.startActivity(Intent(activity, SubscriptionActivity::class.java))
            }
            // The Long is narrowed with toInt, which keeps only the low 32 bits, before being
            // turned into a string and passed through toLocalNumber. The result fills the
            // charLimitExceed placeholder.
            binding.title.text = activity.getString(R.string.charLimitExceed).format(userLimit.toInt().toString().toLocalNumber())
            // plusLimit.toInt() truncates toward zero, so 2500.9 is shown as 2500.
            binding.message.text = activity.getString(R.string.charLimitDesc).format(plusLimit.toInt().toString().toLocalNumber())
            binding.dismiss.setOnClickListener { myDialog.dismiss() }
            binding.close.setOnClickListener { myDialog.dismiss() }
            myDialog.show()
        }
    }

    /**
     * Reuses the rewarded layout as a delete prompt: checkPro becomes the delete button, close
     * becomes cancel, and name fills the confirmDelete placeholder. onDelete runs only after the
     * delete button dismisses the dialog.
     */
    fun confirmDeletion(layoutInflater: LayoutInflater, activity: Activity, name : String, onDelete: () -> Unit) {
        val binding = RewardedDialogBinding.inflate(layoutInflater)
        special(activity, binding, 0.8) { myDialog ->

            addSpecialBounce(binding.checkPro)
            binding.checkPro.setOnClickListener {
                myDialog.dismiss()
                onDelete()
            }
            binding.dismiss.setOnClickListener { myDialog.dismiss() }
            binding.checkPro.text = activity.getString(R.string.delete)
            binding.title.text = activity.getString(R.string.delete)
            binding.message.text = activity.getString(R.string.confirmDelete).format(name)
            binding.close.text = activity.getString(R.string.cancel)
            binding.close.setOnClickListener {
                myDialog.dismiss()
            }
            myDialog.show()
        }
    }

    /**
     * The caller supplies the message and the button label. Every button path ends in clicked, but
     * the back key closes the dialog without calling it.
     */
    fun universal(layoutInflater: LayoutInflater, activity: Activity, message: String, buttonText: String, clicked: () -> Unit) {
        val binding = InfoUniversalDialogBinding.inflate(layoutInflater)
        special(activity, binding, 0.7) { myDialog ->
            addSpecialBounce(binding.navigateSubs)
            binding.message.text = message
            binding.navigateSubs.text = buttonText
            binding.navigateSubs.setOnClickListener {
                myDialog.dismiss()
                clicked()
            }
            binding.dismiss.setOnClickListener {
                // Dismissing also calls clicked(), so both buttons lead to the same action.
                // universalDismissible differs here: its dismiss only closes.
                myDialog.dismiss()
                clicked()
            }
            myDialog.show()
        }
    }

    @SuppressLint("SetTextI18n")
    fun enterUserDialog(layoutInflater: LayoutInflater, activity: Activity, clicked: (String) -> Unit) {
        val binding = TextfieldDialogBinding.inflate(layoutInflater)
        special(activity, binding, 0.7) { myDialog ->
            addSpecialBounce(binding.navigateSubs)
            // The dialog is dismissed before the input is checked. An empty field therefore closes
            // the dialog, shows a toast and skips clicked. Whitespace-only text is not empty, so
            // it still reaches clicked.
            binding.navigateSubs.setOnClickListener {
                myDialog.dismiss()
                if (binding.textField.text.isEmpty()) {
                    Toast.makeText(activity, "user id can not be empty", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                clicked(binding.textField.text.toString())
            }
            binding.dismiss.setOnClickListener { myDialog.dismiss() }
            myDialog.show()
        }
    }

    /**
     * clicked runs only from navigateSubs. The dismiss button and the back key just close the
     * dialog.
     */
    fun universalDismissible(layoutInflater: LayoutInflater, activity: Activity, message: String, buttonText: String,  clicked: () -> Unit) {
        val binding = InfoUniversalDialogBinding.inflate(layoutInflater)
        special(activity, binding, 0.7) { myDialog ->
            addSpecialBounce(binding.navigateSubs)
            binding.message.text = message
            binding.navigateSubs.text = buttonText
            binding.navigateSubs.setOnClickListener {
                myDialog.dismiss()
                clicked()
            }
            binding.dismiss.setOnClickListener { myDialog.dismiss() }
            myDialog.show()
        }
    }

    fun alreadySubscribed(layoutInflater: LayoutInflater, activity: Activity, clicked: () -> Unit) {
        // The dismiss button is the only action wired here. Closing the dialog in any way leads to
        // clicked through the dismiss listener below.
        val binding = SubscriptionDialogBinding.inflate(layoutInflater)
        special(activity, binding, 0.8) { myDialog ->
            binding.dismiss.setOnClickListener { myDialog.dismiss() }
            val voiceService = AppConfig.voiceService()
            val dailyChallenge = AppConfig.dailyChallenge()
            // The videos label is inserted into the features text only when
            // AppConfig.isVideoEnabled is true.
            val videoText = if (AppConfig.isVideoEnabled)  activity.getString(R.string.videos) else ""
            // subText is chosen only when the app is not in review mode and the daily challenge is
            // on; otherwise subText2 is used.
            binding.featuresText.text = if(AppConfig.isReviewMode(activity).not() && dailyChallenge) {
                activity.getString(R.string.subText).format(videoText)
            } else {
                activity.getString(R.string.subText2).format(videoText)
            }
            // This check runs last, so a disabled voice service overrides the choice above. For
            // example, dailyChallenge true with voiceService false ends with subTextNoVoiceCall.
            if (voiceService.not()) binding.featuresText.text = activity.getString(R.string.subTextNoVoiceCall).format(videoText)
            myDialog.setOnDismissListener {
                // The listener fires on any dismissal, whether from the button or the back key.
                // clicked is posted to the main looper 200 ms later, so it runs after the dialog
                // has already closed and the listener has returned.
                Handler(Looper.getMainLooper()).postDelayed({ clicked() }, 200)
            }
            myDialog.show()
        }
    }

    fun challengeInfo(layoutInflater: LayoutInflater, activity: Activity, clicked: () -> Unit) {
        val binding = InfoDailyDialogBinding.inflate(layoutInflater)
        // Like alreadySubscribed, any dismissal leads to clicked 200 ms later on the main thread.
        special(activity, binding, 0.8) { myDialog ->
            binding.dismiss.setOnClickListener { myDialog.dismiss() }
            myDialog.setOnDismissListener {
                Handler(Looper.getMainLooper()).postDelayed({ clicked() }, 200)
            }
            myDialog.show()
        }
    }

    //SHEET
    fun bottomSheet(
        context: Context,
        bottomSheetBinding: ViewBinding,
        build: (BottomSheetDialog) -> Unit
    ) {
        // Unlike special, the sheet is shown before build runs, so build configures a sheet that
        // is already visible. The background is cleared after the content view is set, and the
        // user can close the sheet with the back key or by touching outside it.
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        dialog.setContentView(bottomSheetBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
        build.invoke(dialog)
    }

    fun bottomSheetVoiceCall(
        context: Context,
        bottomSheetBinding: ViewBinding,
        onDismiss: () -> Unit,
        onShow: () -> Unit,
        build: (BottomSheetDialog) -> Unit
    ) {
        // Neither the back key nor an outside touch can close this sheet, so only code inside
        // build or the caller can dismiss it. That dismissal then triggers onDismiss.
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        dialog.setContentView(bottomSheetBinding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        // The state is set before show, so the sheet opens fully expanded rather than at its peek
        // height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.setCancelable(false)
        dialog.setOnDismissListener {
            onDismiss()
        }
        // Both listeners are registered before show, so onShow fires for this first showing.
        dialog.setOnShowListener {
            onShow()
        }
        dialog.show()
        build.invoke(dialog)
    }

    fun sheetLogOut(
    ) {

    }

}
