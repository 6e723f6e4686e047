/*
 * Holds one shared instance, built on the first getInstance call under the class lock and returned
 * by every later call; no other behaviour.
 */
package ai.talbevan.ttcloud.sdk.presenter;

public class ReportErrorVidNet {
    private static final String TAG = ReportErrorVidNet.class.getSimpleName();

    private ReportErrorVidNet() {

    }

    private static ReportErrorVidNet instance = null;

    public static ReportErrorVidNet getInstance() {
        synchronized (ReportErrorVidNet.class) {
            if (instance == null) {
                instance = new ReportErrorVidNet();
            }
        }
        return instance;
    }
}
