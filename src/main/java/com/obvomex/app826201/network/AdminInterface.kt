package com.obvomex.app826201.network

import com.obvomex.app826201.network.response.AllAppsResponse
import com.obvomex.app826201.network.response.LogOutResponse
import com.obvomex.app826201.network.response.LoginResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/*
 * The app builder's admin account (demo builds), relative to API.getBaseUrl(). Headers as
 * AdminViewModel.getHeaders builds them: Authorization "<API.AMSAdminTokenType> <API.AMSAdminToken>",
 * key, Content-Type "application/json", X-App-Device-Type "android". Errors are {"message": "..."}:
 * 401 wrong e-mail or password, or an unknown admin token; 422 a missing field.
 *
 * method path                  body               answer
 * POST   api/v1/admin/login    {email, password}  LoginResponse
 * GET    api/v1/admin/apps     ?page=&search=     AllAppsResponse (20 a page, page from 1; search in app_name)
 * POST   api/v1/admin/logout   -                  LogOutResponse
 */
interface AdminInterface {

    @POST("api/v1/admin/login")
    suspend fun adminLogin(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, String>,
    ): Response<LoginResponse>

    @GET("api/v1/admin/apps")
    suspend fun getAllApps(
        @HeaderMap headers: HashMap<String, String>,
        @Query("page") page: Int,
        @Query("search") search: String?,
    ): Response<AllAppsResponse>

    @POST("api/v1/admin/logout")
    suspend fun logoutApps(@HeaderMap headers: HashMap<String, String>): Response<LogOutResponse>
}
