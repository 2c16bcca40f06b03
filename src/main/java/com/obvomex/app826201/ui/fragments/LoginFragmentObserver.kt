/*
 * Adapts a plain function into a LiveData Observer that forwards each value it receives to that
 * function.
 */
package com.obvomex.app826201.ui.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class LoginFragmentObserver(
    private val function: (Any?) -> Unit,
) :
    Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*>
        = function

    /**
     * Equality follows the wrapped function, so another observer adapter around the same function
     * counts as this one when it is removed.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        function(value)
    }
}
