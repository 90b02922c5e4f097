package com.valvivex.storeos.ui

object DomainRoutesDefaultContentType : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
