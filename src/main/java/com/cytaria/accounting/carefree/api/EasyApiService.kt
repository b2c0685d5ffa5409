/*
 * Declares the accounting backend's HTTP endpoints as Retrofit suspend functions, each returning
 * its payload wrapped in ApiResult, so callers must invoke them from a coroutine. Retrofit builds
 * the implementation at runtime from these annotations, and EasyRetrofitClient hands it out
 * through its lazy service property. Several resources share one path and are told apart only by
 * HTTP method. For example, user/budget.json is read by GET, created by POST and updated by PUT.
 * Some calls take identity from caller-supplied header maps, while requests made through
 * EasyRetrofitClient also carry the cookies from its cookie jar.
 */
package com.cytaria.accounting.carefree.api

import com.cytaria.accounting.carefree.bean.AgreementEntry
import com.cytaria.accounting.carefree.bean.AllLocalBillCommitBean
import com.cytaria.accounting.carefree.bean.BillChartBean
import com.cytaria.accounting.carefree.bean.BillTimeBean
import com.cytaria.accounting.carefree.bean.BudgetBean
import com.cytaria.accounting.carefree.bean.CancelPasswordBean
import com.cytaria.accounting.carefree.bean.ChangeNameBean
import com.cytaria.accounting.carefree.bean.CreateBudgetBean
import com.cytaria.accounting.carefree.bean.DateBean
import com.cytaria.accounting.carefree.bean.FeedbackBean
import com.cytaria.accounting.carefree.bean.HomeBillBean
import com.cytaria.accounting.carefree.bean.MobileOneClickAuthRequest
import com.cytaria.accounting.carefree.bean.QuerySecurityBean
import com.cytaria.accounting.carefree.bean.SearchBillBean
import com.cytaria.accounting.carefree.bean.SetPasswordBean
import com.cytaria.accounting.carefree.bean.SettingSecureBean
import com.cytaria.accounting.carefree.bean.SingleBillBean
import com.cytaria.accounting.carefree.bean.UpdateBean
import com.cytaria.accounting.carefree.bean.UpdateRequest
import com.cytaria.accounting.carefree.bean.UserBean
import com.cytaria.accounting.carefree.bean.WxAuthBindMobileRequest
import com.cytaria.accounting.carefree.bean.YearBill
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface EasyApiService {

    /** 获取游客 token：POST，headers 通过 HeaderMap 传入 */
    @POST("ntyyap/agmbrv/user/touristsRegisterOrGetInfo.json")
    suspend fun getToken(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>): ApiResult<UserBean>

    /** 退出账号：POST */
    @POST("ntyyap/agmbrv/user/outAccount.json")
    suspend fun outAccount(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>): ApiResult<UserBean>

    /** 获取协议：POST */
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): ApiResult<List<AgreementEntry>>


    @GET("ntyyap/agmbrv/user/accountBooks/queryDateList.json")
    suspend fun getBillTime(@QueryMap date: Map<String, @JvmSuppressWildcards Any>): ApiResult<BillTimeBean>


    /**
     * This shares its path with postCreateBudget and putBudget, and only the HTTP method selects
     * reading, creating or updating.
     */
    @GET("ntyyap/agmbrv/user/budget.json")
    suspend fun getMonthBudget(@Query("yearMonthPeriod") time: String): ApiResult<List<BudgetBean>>

    /**
     * The id is substituted into the path segment, so deleteBudget(42) requests
     * user/budget/42.json.
     */
    @DELETE("ntyyap/agmbrv/user/budget/{id}.json")
    suspend fun deleteBudget(@Path("id") id:Long): ApiResult<Any>

    @POST("ntyyap/agmbrv/user/budget.json")
    suspend fun postCreateBudget(@Body param: CreateBudgetBean): ApiResult<Any>

    /**
     * This sends the same CreateBudgetBean body as creation, serialized by whatever converter the
     * Retrofit instance was built with.
     */
    @PUT("ntyyap/agmbrv/user/budget.json")
    suspend fun putBudget(@Body param: CreateBudgetBean): ApiResult<Any>

    @GET("ntyyap/agmbrv/user/accountBooks/exportDataList.json")
    suspend fun exportDataList(@QueryMap date: Map<String, @JvmSuppressWildcards Any>): ApiResult<DateBean>

    @GET("ntyyap/agmbrv/user/accountBooks/statistics.json")
    suspend fun getBillChart(@QueryMap date: Map<String, @JvmSuppressWildcards Any>): ApiResult<BillChartBean>

    @GET("ntyyap/agmbrv/user/accountBooks/page.json")
    suspend fun getBillDetails(@QueryMap date: Map<String, @JvmSuppressWildcards Any>): ApiResult<MutableList<SingleBillBean>>

    /**
     * An update replies with a HomeBillBean, whereas saveSingleBill posts to the same path and
     * gets an untyped payload back.
     */
    @PUT("ntyyap/agmbrv/user/accountBooks.json")
    suspend fun putBillDetails(@Body bill:SingleBillBean): ApiResult<HomeBillBean>

    @POST("ntyyap/agmbrv/user/accountBooks.json")
    suspend fun saveSingleBill(@Body bill: SingleBillBean):ApiResult<Any>

    @FormUrlEncoded
    @POST("ntyyap/agmbrv/user/sendAuthSms.json")
    suspend fun getSMS( @FieldMap params: Map<String, @JvmSuppressWildcards Any>  ):ApiResult<Any>

    /**
     * This uses the same form encoding as getSMS but returns the UserBean of the logged-in
     * account.
     */
    @FormUrlEncoded
    @POST("ntyyap/agmbrv/user/phoneLoginAccount.json")
    suspend fun login( @FieldMap params: Map<String, @JvmSuppressWildcards Any>  ):ApiResult<UserBean>


    @GET("ntyyap/agmbrv/user/accountBooks/pageSearchList.json")
    suspend fun getSearchBill(@QueryMap date: Map<String, @JvmSuppressWildcards Any>): ApiResult<MutableList<SearchBillBean>>

    @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate( @Body param: UpdateRequest ): ApiResult<UpdateBean>

    @DELETE("ntyyap/agmbrv/user/accountBooks/{id}.json")
    suspend fun deleteBill(@Path("id") id:Long): ApiResult<Any>

    /**
     * This deletes by daily bill id on a separate path from deleteBill, which takes a single
     * record's id.
     */
    @DELETE("ntyyap/agmbrv/user/accountBooks/delDailyBill/{dailyBillId}.json")
    suspend fun deleteDayBill(@Path("dailyBillId") id:Long): ApiResult<Any>

    /**
     * Many bills are uploaded in one request, wrapped in a single AllLocalBillCommitBean body.
     */
    @POST("ntyyap/agmbrv/user/accountBooks/batchCreate.json")
    suspend fun postAllLocalBill( @Body param: AllLocalBillCommitBean):ApiResult<Any>

    /**
     * The token is sent as one form field named token, not as a header.
     */
    @FormUrlEncoded
    @POST("ntyyap/agmbrv/user/writeOff.json")
    suspend fun postLogoutAccount( @Field("token") token: String):ApiResult<Any>

    @FormUrlEncoded
    @POST("ntyyap/agmbrv/userAuth/wxAuth.json")
    suspend fun wxAuth( @HeaderMap headers: Map<String, @JvmSuppressWildcards Any>,@FieldMap params: Map<String, @JvmSuppressWildcards Any>):ApiResult<UserBean>

    @POST("ntyyap/agmbrv/userAuth/wxAuthBindMobile.json")
    suspend fun wxAuthBindMobile(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>, @Body param: WxAuthBindMobileRequest):ApiResult<UserBean>

    @POST("ntyyap/agmbrv/userAuth/mobileOneClickAuth.json")
    suspend fun mobileOneClickAuth(@HeaderMap headers: Map<String, @JvmSuppressWildcards Any>, @Body param: MobileOneClickAuthRequest):ApiResult<UserBean>

    /**
     * Feedback is submitted by POST, and the reply payload is a String.
     */
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult( @Body param: FeedbackBean):ApiResult<String>


    @GET("ntyyap/agmbrv/user/secureSetting/queryUserSecureSetting.json")
    suspend fun getQuerySecurity( ):ApiResult<QuerySecurityBean>

    @POST("ntyyap/agmbrv/user/secureSetting/settingPrivacyPassword.json")
    suspend fun setPassword( @Body param: SetPasswordBean):ApiResult<Any>


    @PUT("ntyyap/agmbrv/user/secureSetting/cancelPrivacyPassword.json")
    suspend fun cancelPassword( @Body param: CancelPasswordBean):ApiResult<Any>

    @PUT("ntyyap/agmbrv/user/secureSetting/resetPrivacyPassword.json")
    suspend fun resetPrivacyPassword( ):ApiResult<Any>

    @PUT("ntyyap/agmbrv/user/secureSetting/updateUserNickname.json")
    suspend fun putChangeName( @Body param: ChangeNameBean):ApiResult<Any>

    @POST("ntyyap/agmbrv/user/secureSetting/settingSecureMobile.json")
    suspend fun setPhone( @Body param: SettingSecureBean):ApiResult<Any>

    /**
     * The year Int is written into the path segment rather than into the query string.
     */
    @GET("ntyyap/agmbrv/user/accountBooks/yearBillList/{year}.json")
    suspend fun getYearBill(@Path("year") year: Int): ApiResult<YearBill>

    /**
     * Unlike getMonthBudget's yearMonthPeriod, the month here is sent under the query key month as
     * a caller-formatted String.
     */
    @GET("ntyyap/agmbrv/user/accountBooks/monthlyList.json")
    suspend fun getMonthBill(@Query("month") month: String): ApiResult<HomeBillBean>



}
