package billing;

/**
 * Stand-in for the payment service (支付宝 / 微信支付 / 财付通) that PayActivity pays through.
 * It takes no money and answers every order unpaid. Only a test may make it answer paid, through
 * setAnswerPaid; nothing in the app calls that.
 */
public final class PayService {
	private static boolean answerPaid;

	private PayService() {
	}

	/** For tests only. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	/** Pays the order; returns whether it was paid. */
	public static boolean pay(String way, String orderId, String money) {
		return answerPaid;
	}
}
