/*
 * Records where third-party native ads sit in a feed page, strips those rows out, and reports ad
 * clicks and views. updateAllAdSlots stores the index of each row whose type is "ad" and whose src
 * is "qq.e", then removes those rows from the same list. The slot count tells callers how many ads
 * to load, and setMediaADDataHashMap ties loaded ads to slots. All state sits in one shared
 * instance, and each update clears both slots and map, so ad data must be stored after the latest
 * update. QqAdClickHttp and QqAdShowHttp send an ad's title and description as JSON through
 * AdClickNet or AdShowNet.
 */
package ai.talbevan.ttcloud.sdk.presenter;

import ai.talbevan.ttcloud.sdk.entity.AdEntity;
import ai.talbevan.ttcloud.sdk.entity.GraphicFeedEntity;
import ai.talbevan.ttcloud.sdk.util.GsonUtil;
import ai.talbevan.ttcloud.sdk.util.L;

import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdPresenter {
    private static final String TAG = "AdPresenter";
    private AdPresenter() {
        allAdSlots = new ArrayList<>();
        mediaADDataHashMap = new HashMap<>();
    }

    private static AdPresenter instance = null;

    /**
     * Copied from the last removed ad row; clearAllAdSlots does not reset it, so it keeps the
     * earlier value when a page has no such row.
     */
    private String appid;
    private String nativevideoposid;

    public static AdPresenter getInstance() {
        synchronized (AdPresenter.class) {
            if (instance == null) {
                instance = new AdPresenter();
            }
        }
        return instance;
    }

    /**
     * Indices from before removal, in ascending order, filled by the latest updateAllAdSlots call.
     */
    private List<Integer> allAdSlots;
    /**
     * Ad data keyed by slot index; emptied together with allAdSlots on each update.
     */
    private HashMap<Integer, NativeMediaADData> mediaADDataHashMap ;

    /**
     * 每次刷新数据都要先更新 allAdSlots
     */
    public void updateAllAdSlots(List data) {
        // Slots and ad data from an earlier page are dropped first, so they never stay attached to
        // the new page's indices.
        clearAllAdSlots();
        // Slots are indices in data before ad rows are removed. For example, ads at 2 and 5 in a
        // list of 8 give [2, 5] and leave 6 rows.
        for (int i = 0;i<data.size();i++) {
            Object o = data.get(i);
            if (o instanceof GraphicFeedEntity.Data) {
                if(((GraphicFeedEntity.Data) o).type.equals("ad")){
                    // A null src is not matched.
                    String src = ((GraphicFeedEntity.Data) o).data.src==null?"": ((GraphicFeedEntity.Data) o).data.src;
                    if (src.equals("qq.e")) {
                        allAdSlots.add(i);
                    }
                }
            }
        }
        // Printed to standard output, not through the L logger.
        System.out.println(allAdSlots.toString());
        // Rows are removed only after all indices are recorded, because removing them first would
        // shift each later index down.
        removeUninitializedAds(data);
    }

    public String getAppId() {
        return appid;
    }

    public String getNativevideoposid() {
        return nativevideoposid;
    }

    private void clearAllAdSlots() {
        allAdSlots.clear();
        mediaADDataHashMap.clear();
    }

    /**
     * Walks the list with its iterator so that rows can be removed during the walk; the passed
     * list must support removal. Rows with a null type are skipped.
     */
    private void removeUninitializedAds(List data) {
        if (data!=null) {
            Iterator<Object> sListIterator = data.iterator();
            while(sListIterator.hasNext()){
                Object o = sListIterator.next();
                if (o instanceof GraphicFeedEntity.Data) {
                    GraphicFeedEntity.Data item = (GraphicFeedEntity.Data) o;
                    String type = item.type;
                    if (type != null) {
                        if (type.equals("ad")) {
                            String src = item.data.src==null?"":item.data.src;
                            if (src.equals("qq.e")) {
                                appid = item.data.appid;
                                nativevideoposid = item.data.nativevideoposid;
                                sListIterator.remove();
                            }
                        }

                    }
                }
            }
        }
    }


    /**
     * Returns the live list, not a copy; its contents change at the next update.
     */
    public List<Integer> getAllAdSlots() {
        return allAdSlots;
    }

    /**
     * Equals the number of ad rows removed by the latest update; GraphicFragment passes it to the
     * adapter's loadAD.
     */
    public int getNumberOfAdsWillBeLoad() {
        return allAdSlots.size();
    }

    /**
     * Fills the slot-to-ad map from the loaded ads, then logs each entry's key and title and the
     * map size.
     */
    public void setMediaADDataHashMap(List<NativeMediaADData> nativeMediaADDataList) {
        for (int i = 0; i < nativeMediaADDataList.size(); i++) {
            NativeMediaADData nativeMediaADData = nativeMediaADDataList.get(i);
            for (int j = 0; j < allAdSlots.size(); j++) {
                int slot = allAdSlots.get(i);
                mediaADDataHashMap.put(slot, nativeMediaADData);
            }
        }
        for (Map.Entry<Integer, NativeMediaADData> entry : mediaADDataHashMap.entrySet()) {
            L.i(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue().getTitle());
        }
        L.i(TAG, "mediaADDataHashMap的长度：" + mediaADDataHashMap.size());
    }

    public HashMap<Integer, NativeMediaADData> getMediaADDataHashMap() {
        return mediaADDataHashMap;
    }

    /**
     * Wraps the ad's description and title with the fixed src "qq.e" in an AdEntity and sends its
     * JSON with sid to the click endpoint.
     */
    public void QqAdClickHttp(String sid, NativeMediaADData nativeMediaADData) {
        AdEntity adEntity = new AdEntity();
        adEntity.setDes(nativeMediaADData.getDesc());
        adEntity.setSrc("qq.e");
        adEntity.setTitle(nativeMediaADData.getTitle());
        String params = GsonUtil.GsonString(adEntity);
        AdClickNet.getInstance().http(sid, params);
    }

    /**
     * Builds the same AdEntity JSON as QqAdClickHttp but sends it to the show endpoint.
     */
    public void QqAdShowHttp(String sid, NativeMediaADData nativeMediaADData){
        AdEntity adEntity = new AdEntity();
        adEntity.setDes(nativeMediaADData.getDesc());
        adEntity.setSrc("qq.e");
        adEntity.setTitle(nativeMediaADData.getTitle());
        String params = GsonUtil.GsonString(adEntity);
        AdShowNet.getInstance().http(sid,params);
    }

}
