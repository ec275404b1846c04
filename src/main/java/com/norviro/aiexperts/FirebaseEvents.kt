/*
 * Records user actions in Firebase Analytics, with one method per action and exactly one logEvent
 * call each. Two styles are used. Most methods put the action into the event name and send an
 * empty Bundle. The rest reuse a shared event name, such as "androidlogins", "SettingsScreen" or
 * "mainScreenDialog", and carry the action as a string parameter. Methods that take a name add it
 * to the event name or to a parameter, and some first turn its spaces and dots into underscores.
 * No call order is required, and the only state is the handle cached at construction.
 */
package com.norviro.aiexperts

import android.content.Context
import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics

class FirebaseEvents(val context: Context) {
    /**
     * Fetched once from the context at construction. Methods that log through this handle skip the
     * per-call Firebase.analytics lookup that the parameter-style methods perform.
     */
    private val instance: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    /**
     * The caller's name goes into the "thanks" parameter as given, so every tip is counted under
     * the single "tip" event.
     */
    fun event(name: String) {
        val analytics = Firebase.analytics
        val params = Bundle()
        params.putString("thanks", name)
        // Logged once: both handles are the same analytics instance.
        analytics.logEvent("tip", params)
    }

    /**
     * Every chat start counts under the single "chatStarted" event and is split by the "botname"
     * parameter. In contrast, clickChatStart creates a separate event for each name.
     */
    fun startChat(name: String) {
        val analytics = Firebase.analytics
        val params = Bundle()
        params.putString("botname", name)
        analytics.logEvent("chatStarted", params)
    }

    /**
     * The Facebook and Google logins share the "androidlogins" event and differ only in the "name"
     * parameter value.
     */
    fun facebookLogin() {
        val analytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString("name", "facebook_login")
        analytics.logEvent("androidlogins", bundle)
    }

    fun googleLogin() {
        val analytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString("name", "google_login")
        analytics.logEvent("androidlogins", bundle)
    }

    /**
     * Each entry point into the purchase screen gets its own event name, so the screens are
     * compared by event rather than by parameter.
     */
    fun navigateInAppPurchaseFromMain() {
        val params = Bundle()
        instance.logEvent("click_credits_mainscreen", params)
    }
    fun navigateInAppPurchaseFromSeasson() {
        val params = Bundle()
        instance.logEvent("click_credits_mysession",params)
    }
    fun navigateInAppPurchaseFromSettings() {
        val params = Bundle()
        instance.logEvent("click_credits_settings", params)
    }
    fun navigateInAppPurchaseFromMessages() {
        val params = Bundle()
        instance.logEvent("click_credits_messages", params)
    }

    fun clickNotification() {
        val params = Bundle()
        instance.logEvent("click_notification", params)
    }
    fun missedCallVoicePlayed() {
        val params = Bundle()
        instance.logEvent("listen_voicemessage", params)
    }

    /**
     * The name is appended unchanged. For example, fromNotification("daily") logs
     * "click_notification_daily", which is separate from the plain "click_notification" event that
     * clickNotification logs.
     */
    fun fromNotification(name: String){
        val params = Bundle()
        instance.logEvent("click_notification_$name", params)
    }

    fun navigateInAppPurchaseFromNoCredit() {
        val params = Bundle()
        instance.logEvent("click_nocredit_popup", params)
    }

    /**
     * Logs the no-credit popup being shown under "MessagesScreen". The click on that same popup is
     * the separate "click_nocredit_popup" event from navigateInAppPurchaseFromNoCredit.
     */
    fun showNoCredit() {
        val analytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString("name", "show_nocredit_popup")
        analytics.logEvent("MessagesScreen", bundle)
    }

    fun purchased(name:String) {
        val params = Bundle()

        // Analytics event names may hold only letters, digits and underscores. This method
        // replaces dots but leaves spaces, so "credits.100" becomes "purchased_credits_100".
        val proper = name.replace(".","_")

        instance.logEvent("purchased_$proper", params)
    }

    fun createdAIShared(name: String) {
        val params = Bundle()

        // Spaces are replaced first and dots second, so "Chef v.2" becomes "Chef_v_2" and the
        // event is "created_ai_shared_Chef_v_2".
        val proper = name.replace(" ","_").replace(".","_")

        instance.logEvent("created_ai_shared_$proper", params)
    }

    fun clickedSpecial(name: String) {
        val params = Bundle()

        // Each clickedSpecial and clickSpecial method repeats this same two-step replacement
        // inline, so changing the rule in one place leaves the others unchanged.
        val proper = name.replace(" ","_").replace(".","_")

        instance.logEvent("click_special_$proper", params)
    }

    fun clickedSpecialMessage(name: String) {
        val params = Bundle()

        val proper = name.replace(" ","_").replace(".","_")

        // The braces are required here: without them, "$proper_message" would be read as a
        // reference to a variable named proper_message.
        instance.logEvent("click_special_${proper}_message", params)
    }

    fun clickedSpecialPhotoFree(name: String) {
        val params = Bundle()

        val proper = name.replace(" ","_").replace(".","_")

        instance.logEvent("click_special_${proper}_photo_free", params)
    }

    fun clickedSpecialVideoFree(name: String) {
        val params = Bundle()

        val proper = name.replace(" ","_").replace(".","_")

        instance.logEvent("click_special_${proper}_video_free", params)
    }

    fun clickedSpecialPhotoPro(name: String) {
        val params = Bundle()

        val proper = name.replace(" ","_").replace(".","_")

        // The "Pro" photo and video variants log a "subpopup" suffix, while the "Free" variants
        // log "photo_free" and "video_free".
        instance.logEvent("click_special_${proper}_photo_subpopup", params)
    }

    fun clickedSpecialVideoPro(name: String) {
        val params = Bundle()

        val proper = name.replace(" ","_").replace(".","_")

        instance.logEvent("click_special_${proper}_video_subpopup", params)

    }

    fun clickSpecialXSubBtn(name:String) {
        val params = Bundle()

        val proper = name.replace(" ","_").replace(".","_")

        instance.logEvent("click_special_${proper}_subs", params)
    }

    fun clickSpecialStartChat(name: String) {
        val params = Bundle()

        val proper = name.replace(" ","_").replace(".","_")

        // This event name starts with "Click_startchat_special_" rather than "click_special_", so
        // it does not share a prefix with the other special-character events.
        instance.logEvent("Click_startchat_special_$proper", params)
    }

    fun clickSpecialXGallery(name: String) {
        val params = Bundle()

        val proper = name.replace(" ","_").replace(".","_")

        instance.logEvent("click_special_${proper}_gallery", params)
    }

    fun clickSpecialXUnlimited(name: String) {
        val params = Bundle()

        val proper = name.replace(" ","_").replace(".","_")

        instance.logEvent("click_special_${proper}_unlimited", params)
    }
    fun sendMessage(){
        val params = Bundle()
        instance.logEvent("send_message", params)
    }
    fun privacyPolicy() {
        val params = Bundle()
        instance.logEvent("click_privacy_policy_settings", params)
    }
    fun termsofuse() {
        val params = Bundle()
        instance.logEvent("click_termsofuse_settings", params)
    }
    fun contactUs() {
        val params = Bundle()
        instance.logEvent("click_contact", params)
    }
    fun rateUs() {
        val params = Bundle()
        instance.logEvent("click_rate", params)
    }
    fun shareUs() {
        val params = Bundle()
        instance.logEvent("click_share", params)
    }

    //DailyChallenge Analytics
    fun dailyClicked() {
        // The daily challenge events have fixed names with no parameters, and each one records a
        // single step of the challenge flow.
        val params = Bundle()
        instance.logEvent("daily_clicked", params)
    }
    fun dailyCheckPro() {
        val params = Bundle()
        instance.logEvent("daily_check_pro", params)
    }
    fun dailyInfoClicked() {
        val params = Bundle()
        instance.logEvent("daily_challange_information_clicked", params)
    }
    fun dailyChatnowClicked() {
        val params = Bundle()
        instance.logEvent("daily_chat_now_clicked", params)
    }
    fun dailySendMessage() {
        val params = Bundle()
        instance.logEvent("daily_send_message", params)
    }
    fun dailyAlertExit() {
        val params = Bundle()
        instance.logEvent("daily_challange_exit", params)
    }
    fun dailyAlertTryAgain() {
        val params = Bundle()
        instance.logEvent("daily_challange_try_again", params)
    }
    fun dailyAccomplished() {
        val params = Bundle()
        instance.logEvent("daily_challange_accomplished", params)
    }
    /**
     * Logout and showLogOut share the "SettingsScreen" event and are told apart by the "name"
     * parameter.
     */
    fun logout() {
        val analytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString("name", "click_logout")
        analytics.logEvent("SettingsScreen", bundle)
    }
    fun showLogOut() {
        val analytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString("name", "show_logout_sheet")
        analytics.logEvent("SettingsScreen", bundle)
    }
    /**
     * Favoriting and unfavoriting share the "favoriteStatus" event, with the direction carried in
     * the "name" parameter.
     */
    fun favorited() {
        val analytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString("name", "favorited")
        analytics.logEvent("favoriteStatus", bundle)
    }
    fun unfavorited() {
        val analytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString("name", "unfavorited")
        analytics.logEvent("favoriteStatus", bundle)
    }
    fun clickedChatSession() {
        val params = Bundle()
        instance.logEvent("click_chat_icon", params)
    }
    fun clickedAIExpert() {
        val params = Bundle()
        instance.logEvent("click_aiexpert_icon", params)
    }
    fun clickedPersonalAI() {
        val params = Bundle()
        instance.logEvent("click_personal_ai_icon", params)
    }
    fun clickedSettings() {
        val params = Bundle()
        instance.logEvent("click_settings_icon", params)
    }
    /**
     * The name ends up in the parameter value "click_meet_<name>" rather than in the event name,
     * so every meet click is logged as "mainScreenclicks".
     */
    fun clickMeetWho(name:String) {
        val analytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString("name", "click_meet_$name")
        analytics.logEvent("mainScreenclicks", bundle)
    }
    /**
     * The name is appended raw, with no replacement of spaces or dots, as in chatItemDeleted,
     * clickChatStart and enterSeasionWho.
     */
    fun clickChatAlready(name:String) {
        val params = Bundle()
        instance.logEvent("click_chat_already_$name", params)
    }
    fun chatItemDeleted(name:String) {
        val params = Bundle()
        instance.logEvent("delete_session_$name", params)
    }
    fun clickChatStart(name:String) {
        val params = Bundle()
        instance.logEvent("click_chat_start_$name", params)
    }
    /**
     * shareAI, pageAIPersonal and pageSharedPersonal all log "mainScreenDialog" and differ only by
     * the "name" parameter.
     */
    fun shareAI(name:String) {
        val analytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString("name", "share_ai_$name")
        analytics.logEvent("mainScreenDialog", bundle)
    }
    fun pageAIPersonal() {
        val analytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString("name", "My_ai")
        analytics.logEvent("mainScreenDialog", bundle)
    }
    fun pageSharedPersonal() {
        val analytics = Firebase.analytics
        val bundle = Bundle()
        bundle.putString("name", "shared_with_me")
        analytics.logEvent("mainScreenDialog", bundle)
    }
    fun premiumClickedImage() {
        // Premium and non-premium photo clicks are separate events, and the caller chooses which
        // method to call based on the user's status.
        val params = Bundle()
        instance.logEvent("photo_clicked_by_premium", params)
    }
    fun nonPremiumClickedImage() {
        val params = Bundle()
        instance.logEvent("photo_clicked_by_nonpremium", params)
    }
    fun navigateToPremiumByVideo() {
        val params = Bundle()
        instance.logEvent("navigated_to_premium_from_video", params)
    }
    fun videoInChatClicked() {
        val params = Bundle()
        instance.logEvent("video_in_chat_clicked", params)
    }

    fun enterSeasionWho(name:String){
        val params = Bundle()
        // The braces are optional here because the template ends after the name, which is appended
        // unchanged.
        instance.logEvent("enter_session_${name}", params)
    }

    //Generates Analytics
    fun askPhoto() {
        val params = Bundle()
        // The photo request and the create-now button are logged as two separate, parameterless
        // events.
        instance.logEvent("ask_photo", params)
    }
    fun clickCreateNow() {
        val params = Bundle()
        instance.logEvent("click_createnow", params)
    }

    //Popups Analytics
    fun basicUserClickedCallPro() {
        // Logs that the popup shown to a basic user who taps the pro call option was displayed.
        val params = Bundle()
        instance.logEvent("basic_user_callpro_popup", params)
    }

    fun callStarted() {
        // Starts and ends of calls are separate events, and this method records no duration or
        // other data in between.
        val params = Bundle()
        instance.logEvent("call_started", params)
    }
    fun callEnded() {
        val params = Bundle()
        instance.logEvent("call_ended", params)
    }
    fun callMadeFromBanner() {
        // Calls started from the banner get their own event in addition to any "call_started" that
        // the caller may also log.
        val params = Bundle()
        instance.logEvent("banner_call", params)
    }
}
