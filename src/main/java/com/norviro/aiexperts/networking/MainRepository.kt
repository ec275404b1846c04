/*
 * Exposes the backend calls the app makes as suspend functions, each handing off to one
 * ApiEndpoints method held in the constructor. No state is stored between calls, so the methods
 * can be called in any order. Results come back exactly as the endpoint returns them, and any
 * exception the endpoint throws reaches the caller unchanged. Only two methods do more than
 * forward: createCustomModel splits a multipart body into positional parts, and sentMessage picks
 * between two endpoints.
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

/**
 * The injected endpoint interface is the only dependency, so replacing it changes where every call
 * below is sent.
 */
class MainRepository(private val apiService: ApiEndpoints) {
    suspend fun login(model:LoginRequest):LoginResponse{
        return apiService.login(model)
    }
    /**
     * Takes a user ID instead of a LoginRequest, yet returns the same LoginResponse shape as
     * login.
     */
    suspend fun enterUserAdmin(userID:String):LoginResponse{
        return apiService.enterUserAdmin(userID)
    }

    suspend fun callAI(model:CallRequestData):CallResponseData{
        return apiService.callAI(model)
    }
    suspend fun checkLogin(model:DeviceData):Boolean{
        return apiService.checkLogin(model)
    }
    suspend fun getPaymentSkus():ArrayList<SkuResponseModelElement>{
        return apiService.getPaymentSkus()
    }
    suspend fun getDailyChallenge():ChatListModelElement{
        return apiService.getDailyChallenge()
    }
    suspend fun sendDailyMessage(model: MessageRequestModel):DailyChatMessageResponse{
        return apiService.sendDailyMessage(model)
    }
    suspend fun resetDailyChallenge():ChatListModelElement{
        return apiService.resetDailyChallenge()
    }

    suspend fun getPaymentSkuPromo():SkuResponseModelElement{
        return apiService.getPaymentSkuPromo()
    }


    /**
     * includeExtra is passed straight through; the repository does not filter or sort the returned
     * list.
     */
    suspend fun getAIModelList(includeExtra:Boolean):ArrayList<AIModelItem>{
        return apiService.aiModelList(includeExtra)
    }

    suspend fun chatList():ArrayList<ChatListModelElement>{
        return apiService.chatList()
    }

    suspend fun rewardUser():RewardedResponse{
        return apiService.rewardUser()
    }

    /**
     * Forwards to fetchCategories; repository and endpoint names also differ in report and
     * requestImage.
     */
    suspend fun categories():List<CategoryItem>{
        return apiService.fetchCategories()
    }

    suspend fun appConfig():List<AppConfigModelElement>{
        return apiService.appConfig()
    }
    /**
     * The result is nullable, so callers must handle a null CreateAIData; the same holds for
     * getModelById and specialModelDetail.
     */
    suspend fun createAIData():CreateAIData?{
        return apiService.createAIData()
    }
    /**
     * Expects a body built with nine parts in the order the endpoint parameters are declared;
     * parts are passed by position, not by name, so reordering them sends each value to the wrong
     * parameter.
     */
    suspend fun createCustomModel(userData:MultipartBody): CustomModelResponse {
        // MultipartBody.part throws IndexOutOfBoundsException for a missing index, so a body with
        // eight parts fails at part(8) before any request is sent, and parts beyond the ninth are
        // never passed on.
        return apiService.createCustomModel(
            userData.part(0),
            userData.part(1),
            userData.part(2),
            userData.part(3),
            userData.part(4),
            userData.part(5),
            userData.part(6),
            userData.part(7),
            userData.part(8),
        )
    }
    suspend fun customAIList():CustomAIModelList{
        return apiService.customAiList()
    }

    suspend fun getUser():User{
        return apiService.getUser()
    }
    suspend fun inChatMessages(model: ChatRequestModel):ChatListModelElement{
        return apiService.inChatMessages(model)
    }
    suspend fun authVoice(model: AuthReq):AuthInfo{
        return apiService.authVoice(model)
    }
    /**
     * isSpecialChar defaults to false, so callers that pass only the model reach the regular
     * endpoint.
     */
    suspend fun sentMessage(model: MessageRequestModel,isSpecialChar : Boolean = false):Message{
        // With isSpecialChar set to true, the same MessageRequestModel goes to sentMessageSpecial
        // instead; both branches return a Message.
        return if(isSpecialChar) apiService.sentMessageSpecial(model) else apiService.sentMessage(model)
    }
    suspend fun readMessages(model: ReadMessages):Boolean{
        return apiService.readMessages(model)
    }
    suspend fun report(model: ReportModel):ReportModelResponse{
        return apiService.reportModel(model)
    }
    suspend fun addModel(model: AddShareModel):AddedModelResponse{
        return apiService.addModel(model)
    }
    suspend fun deleteModel(model: FavoriteRequestModel):Boolean{
        return apiService.deleteModel(model)
    }
    suspend fun getModelById(id:String):CustomAIModelItem?{
        return apiService.getModelById(id)
    }
    suspend fun startChat(model: FavoriteRequestModel):UserStartChatResponse{
        return apiService.startChat(model)
    }
    suspend fun requestImage(model: FavoriteRequestModel):Message{
        return apiService.requestPhoto(model)
    }
    suspend fun updateLanguage(model: StatusReq): User {
        return apiService.updateLanguage(model)
    }
    /**
     * The user ID travels as a separate argument next to the request body, not inside UserReqData.
     */
    suspend fun userInfo(model: UserReqData, userID:String): User {
        return apiService.userInfo(model,userID)
    }

    /**
     * Returns a list of chats rather than the Boolean that deleteModel returns.
     */
    suspend fun deleteItem(model: FavoriteRequestModel):ArrayList<ChatListModelElement>{
        return apiService.deleteItem(model)
    }
    suspend fun verifyPurchase(model: VerifyCreditRequest):PurchaseResponse{
        return apiService.verifyPurchase(model)
    }
    /**
     * Calls the same endpoint name as verifyPurchase; the VerifyCharacterSub argument type decides
     * which overload of apiService.verifyPurchase runs.
     */
    suspend fun verifyPurchaseCharacter(model: VerifyCharacterSub):PurchaseResponse{
        return apiService.verifyPurchase(model)
    }
    suspend fun specialModelDetail(modelID:String):SpecialModelResponse?{
        return apiService.specialModelDetail(modelID)
    }

}
