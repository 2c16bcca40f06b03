/*
 * An empty class with no fields and no behaviour.
 */
package com.obvomex.app826201.network.models.facebook

class FacebookLogin
