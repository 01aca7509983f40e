package com.pribevo.pay;

/**
 * Ping++ 支付请求: channel ("wx", "alipay"), amount in fen, order id, subject, body and the user.
 */
public class PaymentRequest {

	String channel;
	long amount;
	String orderNo;
	String subject;
	String body;
	String userId;

	public PaymentRequest(String channel, long amount, String orderNo, String subject, String body,
			String userId) {
		this.channel = channel;
		this.amount = amount;
		this.orderNo = orderNo;
		this.subject = subject;
		this.body = body;
		this.userId = userId;
	}
}
