/*
 * Supplies the activity's ViewModelStore, which ties view models obtained through it to that
 * activity's store.
 */
package com.obvomex.app826201.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class NetworkViewModelStoreProducer(private val activity: ComponentActivity) : Function0<ViewModelStore> {
	override fun invoke(): ViewModelStore {
		return activity.viewModelStore
	}
}
