/*
 * Provides creation extras for the profile view model. It prefers the optional producer's non-null
 * result and otherwise falls back to the activity's default extras.
 */
package com.obvomex.app826201.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ProfileViewModelCreationExtrasProducer(
	private val extrasProducer: Function0<CreationExtras?>?,
	private val activity: ComponentActivity
) : Function0<CreationExtras> {
	override fun invoke(): CreationExtras {
		return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
	}
}
