/*
 * Model of one feed page, a list of rows each holding a type string and a Data2 payload with
 * article, ad source and vote fields. Every class here is Serializable, so a Data2 can be passed
 * whole as an Intent extra.
 */
package ai.talbevan.ttcloud.sdk.entity;

import java.io.Serializable;
import java.util.List;

public class GraphicFeedEntity implements Serializable {
    public List<Data> data;

    public static class Data implements Serializable{
        /**
         * An "ad" row whose payload src is "qq.e" is recorded and then removed by
         * AdPresenter.updateAllAdSlots.
         */
        public String type;
        public Data2 data;
    }

    public static class Data2 implements Serializable{
        public String iid;
        public String channel;
        public String title;
        public String[] images;
        public String coverUrl;
        public String type;
        public long putTime;
        public String url;
        public boolean ad;
        public String src;


        public String appid;
        public String nativevideoposid;


        //点赞
        public int up_count;
        public int downCount;
        public boolean isUpOrDown = false;

    }

}
