package com.valvivex.storeos.ui

object PriorityRoutesDefaultContentType : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
