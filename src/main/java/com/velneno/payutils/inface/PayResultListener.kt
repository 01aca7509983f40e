package com.velneno.payutils.inface

/**
 * 支付回调
 */
interface PayResultListener {
    /**
     * 成功
     */
    fun onPaySuccess()

    /**
     * 失败
     */
    fun onPayError()

    /**
     * 取消支付
     */
    fun onPayCancel()
}
