package com.obvomex.app826201.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvomex.app826201.network.APIData

/** Activity-wide: the sort last picked on the sort screen, which the post list follows. */
class FilterViewModel : ViewModel() {

    private val _sorting = MutableLiveData<APIData.SORTING>()
    val sorting: LiveData<APIData.SORTING> get() = _sorting

    fun latestSort(sort: APIData.SORTING) {
        _sorting.value = sort
    }
}
