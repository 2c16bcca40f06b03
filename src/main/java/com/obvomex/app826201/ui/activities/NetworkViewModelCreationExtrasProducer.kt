/*
 * Supplies CreationExtras for creating a view model. It returns the producer's result when a
 * producer exists and gives a non-null value, and otherwise the activity's default extras.
 */
package com.obvomex.app826201.ui.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class NetworkViewModelCreationExtrasProducer(private val extrasProducer: Function0<CreationExtras?>?, private val activity: ComponentActivity) : Function0<CreationExtras> {
	override fun invoke(): CreationExtras {
		return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
	}
}
