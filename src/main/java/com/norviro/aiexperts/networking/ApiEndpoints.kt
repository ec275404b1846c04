/*
 * Declares the app's HTTP API as a Retrofit interface of suspend functions, each binding one HTTP
 * verb and relative path to a typed request and response. Retrofit generates the implementation
 * and resolves every path against its configured base URL. Each call suspends until the reply is
 * converted, and a non-2xx status throws HttpException instead of returning a value. The calls
 * cover login and device checks, user profile, models and custom models, chat sessions and
 * messages, payments, and voice.
 */
package com.norviro.aiexperts.networking

import com.norviro.aiexperts.ktornetwork.models.SpecialModelResponse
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
import com.norviro.aiexperts.networking.models.CustomModelResponse
import com.norviro.aiexperts.networking.models.DailyChatMessageResponse
import com.norviro.aiexperts.networking.models.DeviceData
import com.norviro.aiexperts.networking.models.FavoriteRequestModel
import com.norviro.aiexperts.networking.models.FavoriteResponseModel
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
import com.norviro.aiexperts.networking.models.UserReqData
import com.norviro.aiexperts.networking.models.UserStartChatResponse
import com.norviro.aiexperts.networking.models.VerifyCharacterSub
import com.norviro.aiexperts.networking.models.VerifyCreditRequest
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiEndpoints {
    /**
     * Retrofit sends includeExtra as the extra query parameter, written as true or false.
     */
    @GET("model?")
    suspend fun aiModelList(@Query("extra") includeExtra: Boolean): ArrayList<AIModelItem>


    @GET("users/ai/rewarded")
    suspend fun rewardUser(): RewardedResponse

    @GET("auth/ai/me")
    suspend fun getUser(): User

    @GET("payments/ai-subs")
    suspend fun getPaymentSkus(
    ): ArrayList<SkuResponseModelElement>

    @GET("category")
    suspend fun fetchCategories(): List<CategoryItem>


    /**
     * Posts the LoginRequest body through the configured converter. LoginResponse is also what
     * enterUserAdmin returns, so callers can handle both results the same way.
     */
    @POST("auth/ai/login")
    suspend fun login(@Body loginRequest: LoginRequest): LoginResponse


    /**
     * Retrofit puts userID into the {userID} segment and URL-encodes it, so a slash in it becomes
     * %2F instead of a new path segment. The UserReqData body is the PUT payload.
     */
    @PUT("users/ai/{userID}")
    suspend fun userInfo(
        @Body user: UserReqData,
        @Path("userID") userID: String
    ): User

    /**
     * The two verifyPurchase overloads share a name and Kotlin picks one by argument type. A
     * VerifyCharacterSub goes to payments/model and a VerifyCreditRequest goes to
     * payments/ai-subs, and both return PurchaseResponse.
     */
    @POST("payments/model")
    suspend fun verifyPurchase(
        @Body verifyCharacterSub: VerifyCharacterSub
    ): PurchaseResponse

    /**
     * payments/ai-subs is also the GET path of getPaymentSkus, so only the verb separates listing
     * SKUs from verifying a credit purchase.
     */
    @POST("payments/ai-subs")
    suspend fun verifyPurchase(
        @Body verifyCharacterSub: VerifyCreditRequest
    ): PurchaseResponse


    /**
     * userID is substituted and encoded the same way as in userInfo.
     */
    @GET("auth/ai/admin/userId/{userID}")
    suspend fun enterUserAdmin(
        @Path("userID") userID: String
    ): LoginResponse

    @POST("chat/session-model")
    suspend fun inChatMessages(
        @Body chatRequestModel: ChatRequestModel
    ): ChatListModelElement

    @GET("chat/dailyChallenge")
    suspend fun getDailyChallenge(): ChatListModelElement

    /**
     * Returns the same ChatListModelElement type as getDailyChallenge, so a reset challenge can be
     * shown the way a fetched one is.
     */
    @GET("chat/dailyReset")
    suspend fun resetDailyChallenge(): ChatListModelElement


    @GET("chat/session")
    suspend fun chatList(): ArrayList<ChatListModelElement>


    /**
     * sentMessage, sendDailyMessage and sentMessageSpecial post the same MessageRequestModel to
     * different chat paths. Only the daily variant returns DailyChatMessageResponse instead of
     * Message.
     */
    @POST("chat")
    suspend fun sentMessage(
        @Body messageRequestModel: MessageRequestModel
    ): Message

    @POST("chat/daily")
    suspend fun sendDailyMessage(
        @Body messageRequestModel: MessageRequestModel
    ): DailyChatMessageResponse

    @POST("chat/special")
    suspend fun sentMessageSpecial(
        @Body messageRequestModel: MessageRequestModel
    ): Message

    /**
     * The reply body must be a bare boolean that the converter can parse into Boolean.
     */
    @POST("chat/read-message")
    suspend fun readMessages(
        @Body messages: ReadMessages
    ): Boolean

    @POST("chat/start")
    suspend fun startChat(
        @Body favoriteRequestModel: FavoriteRequestModel
    ): UserStartChatResponse

    @POST("chat/send-photo")
    suspend fun requestPhoto(
        @Body favoriteRequestModel: FavoriteRequestModel
    ): Message

    @HTTP(method = "DELETE", path = "chat/", hasBody = true)
    suspend fun deleteItem(@Body favoriteRequestModel: FavoriteRequestModel ): ArrayList<ChatListModelElement>

    @POST("model/favorite")
    suspend fun favorite(@Body favoriteRequestModel: FavoriteRequestModel): FavoriteResponseModel

    @POST("model/report")
    suspend fun reportModel(@Body reportModel: ReportModel): ReportModelResponse


    @Multipart
    @POST("model/custom")
    suspend fun createCustomModel(
        @Part previewImageLink: MultipartBody.Part,
        @Part name: MultipartBody.Part,
        @Part botJob: MultipartBody.Part,
        @Part type: MultipartBody.Part,
        @Part relationship: MultipartBody.Part,
        @Part sex: MultipartBody.Part,
        @Part interests: MultipartBody.Part,
        @Part personality: MultipartBody.Part,
        @Part stock: MultipartBody.Part) : CustomModelResponse



    @POST("model/custom/add")
    suspend fun addModel(@Body addShareModel: AddShareModel): AddedModelResponse

    @GET("appConfig/ai")
    suspend fun appConfig(): List<AppConfigModelElement>

    @GET("payments/ai-promo")
    suspend fun getPaymentSkuPromo(): SkuResponseModelElement

    /**
     * Posts DeviceData and expects a bare boolean reply body.
     */
    @POST("auth/ai/check")
    suspend fun checkLogin(@Body deviceData: DeviceData): Boolean

    @GET("model/custom/list")
    suspend fun customAiList(): CustomAIModelList

    /**
     * The nullable return lets Retrofit's suspend support return null for an empty body instead of
     * throwing.
     */
    @GET("model/custom/details")
    suspend fun createAIData(): CreateAIData?

    @GET("model/{id}")
    suspend fun getModelById(@Path("id") modelId: String): CustomAIModelItem?

    @GET("model/special/ai/{modelID}")
    suspend fun specialModelDetail(
        @Path("modelID") modelID: String
    ): SpecialModelResponse?


    @POST("users/updateLangue")
    suspend fun updateLanguage(@Body statusReq: StatusReq) : User

    @HTTP(method = "DELETE", path = "model/custom", hasBody = true)
    suspend fun deleteModel(@Body favoriteRequestModel: FavoriteRequestModel ): Boolean

    @POST("users/voiceInit")
    suspend fun authVoice(@Body authReq: AuthReq ):AuthInfo

    /**
     * Posts CallRequestData to chat/voice. Like every method here it must be called from a
     * coroutine.
     */
    @POST("chat/voice")
    suspend fun callAI(@Body body: CallRequestData ): CallResponseData
}
