/*
 * Adapts a Boolean callback to one of two fragment handlers. Each secondary constructor packs its
 * four arguments into generic slots and fixes routeId, and invoke casts the slots back and
 * forwards them together with the Boolean result.
 */
package com.obvomex.app826201.ui.fragments

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef

/**
 * The primary constructor is private, so the secondary constructors below are the only way to set
 * routeId, and it is only ever 0 or 1.
 */
class BooleanResultRouter private constructor(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val fourthArg: Serializable?,
    val routeId: Int,
) : Function1<Boolean, Any?> {

    constructor(fragment: SplashFragment, valueHolder: ObjectRef<*>, flagHolder: BooleanRef, callback: Function1<*, *>) : this(
        firstArg = fragment,
        secondArg = callback,
        thirdArg = valueHolder,
        fourthArg = flagHolder,
        routeId = 1,
    )

    constructor(list: ArrayList<*>, fragment: PostBlogListFragment, map: HashMap<*, *>, otherList: ArrayList<*>) : this(
        firstArg = list,
        secondArg = otherList,
        thirdArg = fragment,
        fourthArg = map,
        routeId = 0,
    )

    /**
     * Slot order differs from call order: route 0 keeps the second list in secondArg but passes it
     * last, which follows the PostBlogListFragment constructor's parameter order.
     */
    override fun invoke(result: Boolean): Any? {
        return when (routeId) {
            0 -> PostBlogListFragment.handleBlogResult(
                firstArg as ArrayList<*>,
                thirdArg as PostBlogListFragment,
                fourthArg as HashMap<*, *>,
                secondArg as ArrayList<*>,
                result,
            )
            else -> SplashFragment.onLanguageProgressResult(
                firstArg as SplashFragment,
                secondArg as Function1<*, *>,
                thirdArg as ObjectRef<*>,
                fourthArg as BooleanRef,
                result,
            )
        }
    }
}
