package com.obvomex.app826201.network

import com.obvomex.app826201.network.models.order.OrderListResponse
import com.obvomex.app826201.network.response.Category
import com.obvomex.app826201.network.response.CustomerResponse
import com.obvomex.app826201.network.response.EntitlementResponse
import com.obvomex.app826201.network.response.GetAllPagesResponseList
import com.obvomex.app826201.network.response.InitApiResponse
import com.obvomex.app826201.network.response.LoginResponse
import com.obvomex.app826201.network.response.MasterTokenResponse
import com.obvomex.app826201.network.response.MessageResponse
import com.obvomex.app826201.network.response.PostItem
import com.obvomex.app826201.network.response.Tags
import com.obvomex.app826201.network.response.settingsResponse.SettingsResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/*
 * The app's server, relative to API.getBaseUrl(). Every call sends the headers that
 * BookmarkRepository.getHeaders builds: Content-Type and Accept "application/json",
 * X-App-Device-Type "android", X-App-Ver, X-App-Code-Ver, UDID, AmsClientID (API.AMS_CLIENT_ID),
 * X-App-Demo-Token only in demo builds, and when given: AmsMasterToken (the master token, "M"
 * below) and Authorization ("<token_type> <access_token>" of the signed-in customer, "A" below).
 * Bodies and answers are JSON; keys are the model property names. Every error answer is
 * {"message": "..."}:
 *   401 wrong e-mail or password; the customer token (A) missing
 *   404 no such post, page or language
 *   419 master token missing or unknown: {"message": "Unauthenticated. Invalid Master token."};
 *       customer token (A) unknown or expired
 *   422 a body field missing or invalid (e-mail taken, new password under 6 characters, wrong
 *       current password, wrong or expired code / reset token, unverifiable purchase)
 *
 * method path                             auth body                                    answer
 * POST   api/v1/auth/token                -    {client_id, client_secret}              MasterTokenResponse (401 bad client)
 * GET    api/v1/app/init                  M    -                                       InitApiResponse
 * GET    api/v1/app/settings              M    -                                       SettingsResponse
 * GET    api/v1/app/languages/{code}      M    -                                       {text key: translated text}
 * GET    api/v1/posts                     M    ?category=&tag=&search=&order=&page=&per_page=
 *                                                                                      GetAllPagesResponseList
 *        category, tag: comma-separated ids (any of them matches); search: in title and content;
 *        order: "featured" (sticky first, then newest), "desc" (newest first, default), "asc";
 *        page from 1, per_page default 10
 * GET    api/v1/posts/{id}                M    -                                       PostItem
 * GET    api/v1/pages                     M    ?search=&page=&per_page=                GetAllPagesResponseList
 * GET    api/v1/pages/{id}                M    -                                       PostItem
 * GET    api/v1/categories                M    ?search=                                [Category]
 * GET    api/v1/tags                      M    ?search=                                [Tags]
 * POST   api/v1/customer/login            M    {email, password}                       LoginResponse
 * GET    api/v1/customer/profile          M A  -                                       CustomerResponse
 * PUT    api/v1/customer/profile          M A  {first_name, last_name, email}          CustomerResponse
 * POST   api/v1/customer/change-password  M A  {current_password, password}            MessageResponse
 * POST   api/v1/customer/forgot-password  M    {email}                                 MessageResponse (422 unknown e-mail)
 * POST   api/v1/customer/verify-code      M    {email, code}                           MessageResponse with token
 * POST   api/v1/customer/reset-password   M    {email, token, password}                MessageResponse
 * DELETE api/v1/customer/account          M A  -                                       MessageResponse
 * POST   api/v1/customer/logout           M A  -                                       MessageResponse
 * GET    api/v1/bookmarks                 M A  -                                       [PostItem]
 * POST   api/v1/bookmarks                 M A  {post_ids: [id]}                        MessageResponse
 * DELETE api/v1/bookmarks                 M A  {post_ids: [id]}                        MessageResponse
 * GET    api/v1/orders                    M A  -                                       [OrderListResponse]
 * GET    api/v1/iap/entitlement           M    ?product_id=  (customer by A if sent, else by UDID)
 *                                                                                      EntitlementResponse
 * POST   api/v1/iap/verify                M    {product_id, iap_product_id, order_id, purchase_token}
 *                                                                                      OrderListResponse (422 not verified)
 */
interface ApiInterface {

    @POST("api/v1/auth/token")
    suspend fun getMasterToken(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, String>,
    ): MasterTokenResponse

    @GET("api/v1/app/init")
    suspend fun getInitApi(@HeaderMap headers: HashMap<String, String>): InitApiResponse

    @GET("api/v1/app/settings")
    suspend fun getSettings(@HeaderMap headers: HashMap<String, String>): SettingsResponse

    @GET("api/v1/app/languages/{code}")
    suspend fun getLanguageData(
        @HeaderMap headers: HashMap<String, String>,
        @Path("code") code: String,
    ): HashMap<String, String>

    @GET("api/v1/posts")
    suspend fun getPosts(
        @HeaderMap headers: HashMap<String, String>,
        @Query("category") category: String?,
        @Query("tag") tag: String?,
        @Query("search") search: String?,
        @Query("order") order: String?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): GetAllPagesResponseList

    @GET("api/v1/posts/{id}")
    suspend fun getPostDetail(
        @HeaderMap headers: HashMap<String, String>,
        @Path("id") id: String,
    ): PostItem

    @GET("api/v1/pages")
    suspend fun getPages(
        @HeaderMap headers: HashMap<String, String>,
        @Query("search") search: String?,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): GetAllPagesResponseList

    @GET("api/v1/pages/{id}")
    suspend fun getPageDetail(
        @HeaderMap headers: HashMap<String, String>,
        @Path("id") id: String,
    ): PostItem

    @GET("api/v1/categories")
    suspend fun getCategories(
        @HeaderMap headers: HashMap<String, String>,
        @Query("search") search: String?,
    ): List<Category>

    @GET("api/v1/tags")
    suspend fun getAllTags(
        @HeaderMap headers: HashMap<String, String>,
        @Query("search") search: String?,
    ): List<Tags>

    @POST("api/v1/customer/login")
    suspend fun login(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, String>,
    ): LoginResponse

    @GET("api/v1/customer/profile")
    suspend fun getProfile(@HeaderMap headers: HashMap<String, String>): CustomerResponse

    @PUT("api/v1/customer/profile")
    suspend fun updateProfile(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, String>,
    ): CustomerResponse

    @POST("api/v1/customer/change-password")
    suspend fun changePassword(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, String>,
    ): MessageResponse

    @POST("api/v1/customer/forgot-password")
    suspend fun forgotPassword(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, String>,
    ): MessageResponse

    @POST("api/v1/customer/verify-code")
    suspend fun verifyCode(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, String>,
    ): MessageResponse

    @POST("api/v1/customer/reset-password")
    suspend fun resetPassword(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, String>,
    ): MessageResponse

    @DELETE("api/v1/customer/account")
    suspend fun deleteAccount(@HeaderMap headers: HashMap<String, String>): MessageResponse

    @POST("api/v1/customer/logout")
    suspend fun logout(@HeaderMap headers: HashMap<String, String>): MessageResponse

    @GET("api/v1/bookmarks")
    suspend fun getAllBookmarks(@HeaderMap headers: HashMap<String, String>): List<PostItem>

    @POST("api/v1/bookmarks")
    suspend fun addBookmark(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, ArrayList<String>>,
    ): MessageResponse

    @HTTP(method = "DELETE", path = "api/v1/bookmarks", hasBody = true)
    suspend fun removeBookmark(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, ArrayList<String>>,
    ): MessageResponse

    @GET("api/v1/orders")
    suspend fun getOrders(@HeaderMap headers: HashMap<String, String>): List<OrderListResponse>

    @GET("api/v1/iap/entitlement")
    suspend fun getEntitlement(
        @HeaderMap headers: HashMap<String, String>,
        @Query("product_id") productId: String,
    ): EntitlementResponse

    @POST("api/v1/iap/verify")
    suspend fun verifyPurchase(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, String>,
    ): OrderListResponse
}
