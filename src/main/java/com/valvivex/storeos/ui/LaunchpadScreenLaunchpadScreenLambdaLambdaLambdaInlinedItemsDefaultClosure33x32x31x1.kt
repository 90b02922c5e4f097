package com.valvivex.storeos.ui

object LaunchpadScreenLaunchpadScreenLambdaLambdaLambdaInlinedItemsDefaultClosure33x32x31x1 : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
