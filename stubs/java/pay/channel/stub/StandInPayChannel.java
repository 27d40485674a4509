package pay.channel.stub;

import android.app.Activity;
import android.content.Context;

import com.o.pj.AbstractAdPlugin;

import app.config.xml.SdkManager;
import app.config.xml.Settings2;

/**
 * Stand-in for a pay channel plugin of an outside pay SDK (the SDK and its app are not here).
 * It takes every order and answers it unpaid (status 1); only a test's own call to
 * setAnswerPaid(true) makes it answer paid (status 0).
 */
public abstract class StandInPayChannel extends AbstractAdPlugin {

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isReady(Context context) {
        if (!isFinished() && initDefault(context)) {
            SdkManager.getSdkManager().notifyChannelAdded(this);
            setFinished();
        }
        return isFinished();
    }

    @Override
    public void loadAd(Activity activity, Settings2 settings) {
        settings.setStatus(answersPaid() ? 0 : 1);
        handleResult(settings);
    }

    public abstract boolean answersPaid();
}
