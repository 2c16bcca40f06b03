/*
 * Hands the ViewModel lookup the activity's defaultViewModelProviderFactory, read when invoked
 * rather than when this object is built.
 */
package com.obvomex.app826201.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class NetworkViewModelFactoryProducer(private val activity: ComponentActivity) :
	Function0<ViewModelProvider.Factory> {
	override fun invoke(): ViewModelProvider.Factory {
		// Each call returns the activity's default factory.
		return activity.defaultViewModelProviderFactory
	}
}
