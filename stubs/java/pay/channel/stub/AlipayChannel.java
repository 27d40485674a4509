package pay.channel.stub;

/**
 * Stand-in for the Alipay channel plugin (pay type 10). Answers unpaid; see StandInPayChannel.
 */
public class AlipayChannel extends StandInPayChannel {
    private static boolean answerPaid = false;

    /** for tests only */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    @Override
    public int getPriority() {
        return 10;
    }

    @Override
    public boolean answersPaid() {
        return answerPaid;
    }
}
