/*
 * Holds one shared instance created on first use under the class lock. Its private setChannel
 * checks a title against four fixed category names in an if-else chain.
 */
package ai.talbevan.ttcloud.sdk.presenter;

public class BurialPointNet {
    private BurialPointNet() {}

    private String channel;

    private static BurialPointNet instance = null;

    public static BurialPointNet getInstance() {
        synchronized (BurialPointNet.class) {
            if (instance == null) {
                instance = new BurialPointNet();
            }
        }
        return instance;
    }

    private void setChannel(String title) {
        if (title.equals("电视剧")) {

        } else if (title.equals("电影")) {

        } else if (title.equals("综艺")) {

        } else if (title.equals("动漫")) {

        }
    }
}
