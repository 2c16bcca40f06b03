/*
 * Returns the activity's ViewModelStore on each call, so profile view models share that activity's
 * store.
 */
package com.obvomex.app826201.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ProfileViewModelStoreProducer(private val activity: ComponentActivity) :
	Function0<ViewModelStore> {
	override fun invoke(): ViewModelStore {
		return activity.viewModelStore
	}
}
