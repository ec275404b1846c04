/*
 * Wraps MainRepository calls for the screens in two forms. Most methods return a LiveData built by
 * load: it emits a loading Conclude, runs the request in the liveData block's coroutine, then
 * emits a success, unauthorized or error Conclude. The four suspend methods use call instead,
 * which hands the result or the exception to a callback in the caller's coroutine. Nothing is
 * cached here, so each method call builds a new LiveData, and each one observed sends another
 * request.
 */
package com.norviro.aiexperts.viewmodels

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.norviro.aiexperts.ktornetwork.models.SpecialModelResponse
import com.norviro.aiexperts.networking.Conclude
import com.norviro.aiexperts.networking.MainRepository
import com.norviro.aiexperts.networking.models.AIModelItem
import com.norviro.aiexperts.networking.models.AddShareModel
import com.norviro.aiexperts.networking.models.AddedModelResponse
import com.norviro.aiexperts.networking.models.AppConfigModelElement
import com.norviro.aiexperts.networking.models.AuthInfo
import com.norviro.aiexperts.networking.models.AuthReq
import com.norviro.aiexperts.networking.models.CallRequestData
import com.norviro.aiexperts.networking.models.CallResponseData
import com.norviro.aiexperts.networking.models.CategoryItem
import com.norviro.aiexperts.networking.models.ChatListModelElement
import com.norviro.aiexperts.networking.models.ChatRequestModel
import com.norviro.aiexperts.networking.models.CreateAIData
import com.norviro.aiexperts.networking.models.CustomAIModelItem
import com.norviro.aiexperts.networking.models.CustomAIModelList
import com.norviro.aiexperts.networking.models.DailyChatMessageResponse
import com.norviro.aiexperts.networking.models.DeviceData
import com.norviro.aiexperts.networking.models.FavoriteRequestModel
import com.norviro.aiexperts.networking.models.LoginRequest
import com.norviro.aiexperts.networking.models.LoginResponse
import com.norviro.aiexperts.networking.models.Message
import com.norviro.aiexperts.networking.models.MessageRequestModel
import com.norviro.aiexperts.networking.models.PurchaseResponse
import com.norviro.aiexperts.networking.models.ReadMessages
import com.norviro.aiexperts.networking.models.ReportModel
import com.norviro.aiexperts.networking.models.ReportModelResponse
import com.norviro.aiexperts.networking.models.RewardedResponse
import com.norviro.aiexperts.networking.models.SkuResponseModelElement
import com.norviro.aiexperts.networking.models.StatusReq
import com.norviro.aiexperts.networking.models.User
import com.norviro.aiexperts.networking.models.UserStartChatResponse
import com.norviro.aiexperts.networking.models.VerifyCreditRequest
import com.norviro.aiexperts.retrofit.Status
import kotlinx.coroutines.CancellationException
import retrofit2.HttpException

/**
 * Backend calls for the screens. Each LiveData call starts its request when first observed and
 * emits LOADING, then SUCCESS or ERROR (UNAUTHORIZED for HTTP 401). The suspend variants call
 * back in the caller's coroutine context, with either the result or the exception.
 */
class MainViewModel(private val repository: MainRepository) : ViewModel() {

    /** A fresh request on each read, so observing it again picks up changed credits. */
    val userData: LiveData<Conclude<User>>
        @JvmName("userDataLiveData") get() = getUserData()

    /**
     * Like userData, this is a getter, so each read builds a new LiveData that makes its own
     * request.
     */
    val dailyChallenge: LiveData<Conclude<ChatListModelElement>>
        get() = load { repository.getDailyChallenge() }

    fun getUserData(): LiveData<Conclude<User>> = load { repository.getUser() }
    fun chatList(): LiveData<Conclude<ArrayList<ChatListModelElement>>> = load { repository.chatList() }
    fun customAIList(): LiveData<Conclude<CustomAIModelList>> = load { repository.customAIList() }
    fun createAIData(): LiveData<Conclude<CreateAIData?>> = load { repository.createAIData() }
    /**
     * The repository result is copied into a new ArrayList to match the declared type.
     */
    fun categories(): LiveData<Conclude<ArrayList<CategoryItem>>> = load { ArrayList(repository.categories()) }
    fun aiModelList(includeExtra: Boolean): LiveData<Conclude<ArrayList<AIModelItem>>> =
        load { repository.getAIModelList(includeExtra) }
    fun addModel(model: AddShareModel): LiveData<Conclude<AddedModelResponse>> = load { repository.addModel(model) }
    fun checkLogin(model: DeviceData): LiveData<Conclude<Boolean>> = load { repository.checkLogin(model) }
    fun login(model: LoginRequest): LiveData<Conclude<LoginResponse>> = load { repository.login(model) }
    fun appConfig(): LiveData<Conclude<List<AppConfigModelElement>>> = load { repository.appConfig() }
    fun deleteItem(model: FavoriteRequestModel): LiveData<Conclude<ArrayList<ChatListModelElement>>> =
        load { repository.deleteItem(model) }
    fun delete(model: FavoriteRequestModel): LiveData<Conclude<Boolean>> = load { repository.deleteModel(model) }
    fun report(model: ReportModel): LiveData<Conclude<ReportModelResponse>> = load { repository.report(model) }
    fun updateLanguage(model: StatusReq): LiveData<Conclude<User>> = load { repository.updateLanguage(model) }
    fun rewardUser(): LiveData<Conclude<RewardedResponse>> = load { repository.rewardUser() }
    fun getAuthVoice(model: AuthReq): LiveData<Conclude<AuthInfo>> = load { repository.authVoice(model) }
    fun requestPhoto(model: FavoriteRequestModel): LiveData<Conclude<Message>> = load { repository.requestImage(model) }
    fun startChat(model: FavoriteRequestModel): LiveData<Conclude<UserStartChatResponse>> =
        load { repository.startChat(model) }
    fun sentMessage(model: MessageRequestModel, isSpecialChar: Boolean): LiveData<Conclude<Message>> =
        load { repository.sentMessage(model, isSpecialChar) }
    fun readMessages(model: ReadMessages): LiveData<Conclude<Boolean>> = load { repository.readMessages(model) }
    fun resetDailyMessage(): LiveData<Conclude<ChatListModelElement>> = load { repository.resetDailyChallenge() }
    fun sendDailyMessage(model: MessageRequestModel): LiveData<Conclude<DailyChatMessageResponse>> =
        load { repository.sendDailyMessage(model) }
    fun getModelById(id: String): LiveData<Conclude<CustomAIModelItem?>> = load { repository.getModelById(id) }

    /** Calls back only on success; a failure is logged. */
    suspend fun enterUserAdmin(userID: String, onResult: (LoginResponse) -> Unit) =
        call({ repository.enterUserAdmin(userID) }) { response, e ->
            if (response != null) onResult(response) else Log.w(TAG, "enterUserAdmin failed", e)
        }

    suspend fun specialModelDetail(modelID: String, onResult: (SpecialModelResponse?, Exception?) -> Unit) =
        call({ repository.specialModelDetail(modelID) }, onResult)

    suspend fun getChatsByModel(model: ChatRequestModel, onResult: (ChatListModelElement?, Exception?) -> Unit) =
        call({ repository.inChatMessages(model) }, onResult)

    suspend fun sentCallAIMessage(model: CallRequestData, onResult: (CallResponseData?, Exception?) -> Unit) =
        call({ repository.callAI(model) }, onResult)

    /**
     * The liveData block starts when the LiveData gets its first active observer. Once the block
     * has finished, it does not run again, so a later observer only receives the last emitted
     * value.
     */
    private fun <T> load(request: suspend () -> T): LiveData<Conclude<T>> = liveData {
        emit(Conclude.loading(Status.LOADING))
        val result: Conclude<T> = try {
            Conclude.success(request())
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so a stopped block ends quietly instead of emitting an
            // error Conclude.
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "request failed", e)
            // Only a retrofit HttpException with code 401 becomes UNAUTHORIZED. For example, a 500
            // or an IOException becomes a plain error.
            if (e is HttpException && e.code() == 401) Conclude(Status.UNAUTHORIZED, null, e) else Conclude.error(e)
        }
        emit(result)
    }

    /** The callback runs outside the try, so an exception it throws isn't reported as a failure. */
    private suspend fun <T> call(request: suspend () -> T, onResult: (T?, Exception?) -> Unit) {
        val result = try {
            request()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // On failure the callback gets (null, e), and the early return means it is never
            // called a second time.
            onResult(null, e)
            return
        }
        // If the request returns null without throwing, the callback gets (null, null).
        onResult(result, null)
    }

    fun paymentSkus(): LiveData<Conclude<ArrayList<SkuResponseModelElement>>> = load { repository.getPaymentSkus() }
    fun paymentSkuPromo(): LiveData<Conclude<SkuResponseModelElement>> = load { repository.getPaymentSkuPromo() }
    /**
     * Like every load call, verifyPurchase sends its request only once the returned LiveData is
     * observed.
     */
    fun verifyPurchase(model: VerifyCreditRequest): LiveData<Conclude<PurchaseResponse>> = load { repository.verifyPurchase(model) }

    private companion object {
        /**
         * Used as the log tag by both load and enterUserAdmin.
         */
        const val TAG = "MainViewModel"
    }
}
