/*
 * Holds one shared instance, built on the first getInstance call under the class lock; there is no
 * other method or state.
 */
package ai.talbevan.ttcloud.sdk.presenter;

public class RecommendHomeNet {
    private static final String TAG = RecommendHomeNet.class.getSimpleName();

    private RecommendHomeNet() {

    }

    private static RecommendHomeNet instance = null;

    public static RecommendHomeNet getInstance() {
        synchronized (RecommendHomeNet.class) {
            if (instance == null) {
                instance = new RecommendHomeNet();
            }
        }
        return instance;
    }
}
