package pay.channel.stub;

/**
 * Stand-in for the WeChat Pay channel plugin (pay type 11). Answers unpaid; see StandInPayChannel.
 */
public class WeChatPayChannel extends StandInPayChannel {
    private static boolean answerPaid = false;

    /** for tests only */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    @Override
    public int getPriority() {
        return 11;
    }

    @Override
    public boolean answersPaid() {
        return answerPaid;
    }
}
