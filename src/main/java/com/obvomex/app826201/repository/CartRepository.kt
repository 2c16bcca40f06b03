/*
 * Keeps an API interface on a base repository but declares no methods.
 */
package com.obvomex.app826201.repository

import com.obvomex.app826201.base.BaseRepository
import com.obvomex.app826201.network.ApiInterface

class CartRepository (
   private val apiInterface: ApiInterface

): BaseRepository() {


}
