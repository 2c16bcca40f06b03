package com.obvomex.app826201.ui.viewmodel

import androidx.lifecycle.ViewModel
import com.obvomex.app826201.repository.CartRepository

/** The cart screens' view model; the cart itself is kept in APIData's cart store. */
class CartViewModel(private val repository: CartRepository) : ViewModel()
