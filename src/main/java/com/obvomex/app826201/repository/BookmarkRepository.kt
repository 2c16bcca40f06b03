/*
 * Sends bookmark add, list and remove requests through the API interface, each wrapped in the base
 * class's safeApiCall. Every request builds a fresh header map from the caller's token and master
 * token plus fixed content, device, version and client values.
 */
package com.obvomex.app826201.repository

import com.obvomex.app826201.base.BaseRepository
import com.obvomex.app826201.network.API
import com.obvomex.app826201.network.ApiInterface
import okhttp3.ResponseBody
import java.util.ArrayList
import java.util.HashMap

class BookmarkRepository(private val api: ApiInterface) : BaseRepository() {


    /**
     * Empty defaults leave out the auth headers; for example, getHeaders("abc") sends
     * Authorization: abc but no AmsMasterToken.
     */
    private fun getHeaders(token: String = "", amsMasterToken: String = ""): HashMap<String, String> {
      val headers = HashMap<String, String>()
      headers.put("Content-Type", "application/json")
      headers.put("Accept", "application/json")
      headers.put("X-App-Device-Type", "android")
      try {
         headers.put("X-App-Ver", "1.0.0")
      } catch (e: Exception) {
         headers.put("X-App-Ver", "1.0.0")
      }
      headers.put("X-App-Code-Ver", API.APP_CODE_VERSION)
      headers.put("UDID", API.UDID)
      headers.put("AmsClientID", API.AMS_CLIENT_ID)
      // The demo header is added when either API flag is set.
      if (API.IS_DEMO || API.APPETIZE_BUILD) {
         headers.put("X-App-Demo-Token", "YOUR_DEMO_TOKEN")
      }
      if(!token.isNullOrEmpty()){
            // The token is sent exactly as given, with no scheme prefix added here.
            headers.put("Authorization", token)
      }
      if(!amsMasterToken.isNullOrEmpty()) headers.put("AmsMasterToken", amsMasterToken)
      return headers
   }


   // add bookmark
   suspend fun addBookmark(token:String,masterToken: String, body: HashMap<String, ArrayList<String>>
   ) = safeApiCall {
           api.addBookmark(getHeaders(token,masterToken), body)
   }

   // get all bookmarks
   suspend fun getAllBookmarks(token: String,masterToken: String
   ) = safeApiCall {
           api.getAllBookmarks(getHeaders(token,masterToken))

   }

   // delete bookmarks
   suspend fun removeBookmarks(token: String,masterToken: String, body: HashMap<String, ArrayList<String>>)
   = safeApiCall {
           // The body map is passed through unchanged.
           api.removeBookmark(getHeaders(token,masterToken), body)

   }
}
