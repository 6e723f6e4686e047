package ai.talbevan.ttcloud.sdk.entity;

/**
 * Ad report payload, sent as the JSON {"des","src","title"}.
 */
public class AdEntity {
    private String des;
    private String src;
    private String title;

    public void setDes(String des) {
        this.des = des;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
