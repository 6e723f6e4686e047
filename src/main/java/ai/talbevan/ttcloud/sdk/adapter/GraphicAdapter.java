/*
 * Feeds a ListView with a mixed list of news entries and native video ads, picking one of five row
 * layouts per entry from its content. The constructor creates the ad loader with this adapter as
 * its listener, and a later loadAD call requests ads. When they arrive, onADLoaded stores them in
 * AdPresenter and inserts them into the same list at the presenter's slot positions, then
 * refreshes the view. getItemViewType chooses the layout from whether an entry is an ad and how
 * many images it carries. getView inflates that layout once per recycled row and caches its views
 * in a ViewHolder, while ad exposures and clicks are reported through AdPresenter with the session
 * id.
 */
package ai.talbevan.ttcloud.sdk.adapter;

import ai.talbevan.ttcloud.api.TtCloudManager;
import ai.talbevan.ttcloud.sdk.R;
import ai.talbevan.ttcloud.sdk.entity.GraphicFeedEntity;
import ai.talbevan.ttcloud.sdk.presenter.AdPresenter;
import ai.talbevan.ttcloud.sdk.util.L;
import ai.talbevan.ttcloud.sdk.util.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.firedata.sdk.Firedata;
import com.firedata.sdk.Props;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qq.e.ads.nativ.NativeMediaAD;
import com.qq.e.ads.nativ.NativeMediaADData;

import java.util.HashMap;
import java.util.List;

public class GraphicAdapter extends BaseAdapter implements NativeMediaAD.NativeMediaADListener {

    public static final int TYPE_NO_PIC = 0;
    public static final int TYPE_ONE_SMALL = 1;
    public static final int TYPE_ONE_BIG = 2;
    public static final int TYPE_THREE_PIC = 3;
    private static final int TYPE_QQ_AD = 4;


    /**
     * ListView requires getItemViewType to return values from 0 to this count minus one, so 5
     * covers the types 0 through 4 declared above.
     */
    public static final int TYPE_COUNT = 5;
    private static final String TAG = GraphicAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Holds GraphicFeedEntity.Data entries and NativeMediaADData ads side by side; it is the
     * caller's own list object, so ads inserted here also appear in the caller's list.
     */
    private List mData;

    private NativeMediaAD mADManager;
    private DisplayImageOptions options;

    public GraphicAdapter(Context context, List new_channels) {
        this.mContext = context;
        this.mData = new_channels;
        // Display options shared by the list's image loads
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .build();
        // Must run after mContext is assigned, because the ad loader is built from it.
        initNativeVideoAD();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }


    /**
     * 添加广告 数据
     *
     * @param position
     * @param data
     */
    private void addADToPosition(int position, NativeMediaADData data) {
        // A slot with no ad in the presenter's map yields null here and is skipped.
        if (data == null) {
            return;
        }
        // A position equal to the size appends at the end; any position outside 0 to size is
        // silently ignored.
        if (position >= 0 && position <= mData.size()) {
            mData.add(position, data);
        }
    }


    @Override
    public int getItemViewType(int position) {
        int type = TYPE_NO_PIC;
        // Ads are checked first because they are not GraphicFeedEntity.Data and the cast below
        // would fail on them.
        if (getItem(position) instanceof NativeMediaADData) {
            type = TYPE_QQ_AD;
        } else {
            GraphicFeedEntity.Data data = (GraphicFeedEntity.Data) mData.get(position);
            // Entries whose type is not "feed" keep TYPE_NO_PIC and render as plain text.
            if (data.type.equals("feed")) {
                GraphicFeedEntity.Data2 data2 = data.data;
                String[] imgs = data2.images;
                String coverUrl = data2.coverUrl;
                // A non-empty cover wins over any image list, so a feed with both a cover and
                // three images still renders as one big picture.
                if (!TextUtils.isEmpty(coverUrl)) {
                    type = TYPE_ONE_BIG;
                    L.i(TAG, "position view type:" + type);
                    return type;
                }
                // Here the cover is already known to be empty, so the test reduces to whether imgs
                // is null or empty, and the null case short-circuits before imgs.length is read.
                // For example, 1 image gives TYPE_ONE_SMALL, 3 or more give TYPE_THREE_PIC, and
                // exactly 2 match neither branch and stay TYPE_NO_PIC.
                if (!(TextUtils.isEmpty(coverUrl) && imgs == null || imgs.length == 0)) {
                    if (TextUtils.isEmpty(coverUrl) && imgs != null && imgs.length == 1) {
                        type = TYPE_ONE_SMALL;
                    } else if (TextUtils.isEmpty(coverUrl) && imgs != null && imgs.length >= 3) {
                        type = TYPE_THREE_PIC;
                    }
                } else {
                    type = TYPE_NO_PIC;
                    L.i(TAG, "position view type:" + type);
                }

            }
        }

        return type;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;

        // ListView keeps a separate recycling pool per view type, so a tagged recycled view was
        // built for this same type and its holder already has the fields this type needs.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_NO_PIC:
                    convertView = View.inflate(mContext, R.layout.item_article_plain,
                            null);
                    break;
                case TYPE_ONE_BIG:
                    convertView = View.inflate(mContext,
                            R.layout.item_article_big_pic, null);
                    holder.mBigImage = (ImageView) convertView
                            .findViewById(R.id.big_image);
                    break;
                case TYPE_ONE_SMALL:
                    convertView = View.inflate(mContext, R.layout.item_article_small,
                            null);
                    holder.mRightImage = (ImageView) convertView
                            .findViewById(R.id.right_image);
                    break;
                case TYPE_THREE_PIC:
                    convertView = View.inflate(mContext,
                            R.layout.item_article_multi_pics, null);
                    holder.mImageLeft = (ImageView) convertView
                            .findViewById(R.id.left_image);
                    holder.mImageMid = (ImageView) convertView
                            .findViewById(R.id.mid_image);
                    holder.mImageRight = (ImageView) convertView
                            .findViewById(R.id.right_image);
                    break;

                case TYPE_QQ_AD:
                    convertView = View.inflate(mContext, R.layout.item_qq_ad2, null);
                    holder.adInfoContainer = (LinearLayout) convertView.findViewById(R.id.ad_info);
                    holder.logo = (ImageView) convertView.findViewById(R.id.img_logo);
                    holder.poster = (ImageView) convertView.findViewById(R.id.img_poster);
                    holder.name = (TextView) convertView.findViewById(R.id.text_title);
                    holder.desc = (TextView) convertView.findViewById(R.id.text_desc);
                    holder.download = (Button) convertView.findViewById(R.id.btn_download);
                    break;
            }

            // These IDs are looked up in every layout, including the ad layout; a layout without
            // one of them leaves that holder field null.
            holder.mTitle = (TextView) convertView.findViewById(R.id.item_title);
            holder.mSource = (TextView) convertView.findViewById(R.id.item_source);
            holder.mCommentCount = (TextView) convertView
                    .findViewById(R.id.comment_count);
            holder.mPubTime = (TextView) convertView.findViewById(R.id.publish_time);
            holder.mFlag = (TextView) convertView.findViewById(R.id.item_flag);
            holder.mDivider = convertView.findViewById(R.id.item_divider);
            convertView.setTag(holder);
        }

        if (type == TYPE_QQ_AD) {
            final NativeMediaADData ad = (NativeMediaADData) mData.get(position);
            String ad_img = ad.getImgUrl();
            ImageLoader.getInstance().displayImage(
                    TextUtils.isEmpty(ad.getIconUrl()) ? ad.getImgUrl() : ad.getIconUrl(),
                    holder.logo, options);
            holder.name.setText(ad.getTitle());
            holder.desc.setText(ad.getDesc());
            // The button only forwards the click to the ad SDK, while a click on the whole row
            // below also reports the click through AdPresenter first.
            holder.download.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ad.onClicked(v);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdPresenter.getInstance().QqAdClickHttp(TtCloudManager.getSid(), ad);
                    ad.onClicked(v);
                }
            });
            if (ad.isAPP()) { // 下载为主的广告
                // button text follows the app's download status
                switch (ad.getAPPStatus()) {
                    case 1:
                        holder.download.setText("启动");
                        break;
                    case 4:
                        holder.download.setText(ad.getProgress() + "%");
                        break;
                    case 16:
                        holder.download.setText("下载失败，重新下载");
                        break;
                    case 8:
                        holder.download.setText("安装");
                        break;
                    case 0:
                        holder.download.setText("下载");
                        break;
                    case 2:
                        holder.download.setText("更新");
                        break;
                    default:
                        holder.download.setText("浏览");
                        break;
                }
            } else {
                // does not have 'download' button
                // show button 'browse' text
                holder.download.setText("浏览");
            }
            ImageLoader.getInstance().displayImage(ad_img, holder.poster, options);
            // Called every time the row is bound; the SDK's onADExposure callback then reports the
            // impression.
            ad.onExposured(holder.adInfoContainer);
            holder.poster.setVisibility(View.VISIBLE);
        } else {
            GraphicFeedEntity.Data data = (GraphicFeedEntity.Data) mData.get(position);

            GraphicFeedEntity.Data2 data2 = data.data;

            String title = data2.title; // 卡片标题
            String channel = null == data2.channel ? "" : data2.channel; // 资讯来源
            String cover = null == data2.coverUrl ? "" : data2.coverUrl; // 大图模式图片链接
            String[] imgs = data2.images; // 多图模式的图片链接
            // Both branches yield putTime itself, so the value passes through unchanged.
            long postTime = data2.putTime == 0 ? 0 : data2.putTime; // 卡片显示的时间戳
            int hotCount = data2.up_count;
            holder.mTitle.setText(title);
            // The count is cleared when zero or less so that a recycled row does not keep the
            // previous entry's likes.
            if (hotCount > 0) {
                holder.mCommentCount.setText(hotCount + "赞");
            } else {
                holder.mCommentCount.setText(null);
            }
            holder.mSource.setText(channel);
            // Util.timePadding receives the timestamp and 345600 (60 * 60 * 96) as its second
            // argument.
            holder.mPubTime.setText(Util.timePadding(postTime, 60 * 60 * 96));
            holder.mPubTime.setVisibility(View.VISIBLE);
            if (type != TYPE_NO_PIC) {

                if (type == TYPE_ONE_BIG) {
                    // The big picture is loaded with the image loader's default options instead of
                    // the shared options used elsewhere.
                    ImageLoader.getInstance().displayImage(cover,
                            holder.mBigImage);
                } else if (type == TYPE_ONE_SMALL) {
                    // getItemViewType only picks TYPE_ONE_SMALL with at least one image and
                    // TYPE_THREE_PIC with three or more, so these indexes are in range.
                    ImageLoader.getInstance().displayImage(imgs[0],
                            holder.mRightImage, options);
                } else if (type == TYPE_THREE_PIC) {
                    ImageLoader.getInstance().displayImage(imgs[0],
                            holder.mImageLeft, options);
                    ImageLoader.getInstance().displayImage(imgs[1],
                            holder.mImageMid, options);
                    ImageLoader.getInstance().displayImage(imgs[2],
                            holder.mImageRight, options);
                }
            }


        }

        return convertView;
    }


    /**
     * Only the fields for the row's own layout are filled; the ad fields stay null in article
     * rows, and the image fields stay null in ad and plain rows.
     */
    static class ViewHolder {
        // for ad holder

        private LinearLayout adInfoContainer;
        private ImageView logo, poster;
        private TextView name, desc;
        private Button download;

        // end for ad holder

        public TextView mTitle, mSource, mCommentCount, mPubTime, mFlag;
        public ImageView mBigImage, mRightImage, mImageLeft, mImageMid,
                mImageRight;
        public View mDivider;
    }


    /**
     * Reads the app id and the ad position id from AdPresenter; results arrive later through the
     * listener callbacks of this adapter.
     */
    private void initNativeVideoAD() {
        String appid = AdPresenter.getInstance().getAppId();
        String posId = AdPresenter.getInstance().getNativevideoposid();
        mADManager = new NativeMediaAD(mContext, appid, posId, this);

    }


    /**
     * 加载广告
     *
     * @param AD_COUNT
     */
    public void loadAD(int AD_COUNT) {
        if (mADManager != null) {
            try {
                // A failure while requesting ads is shown as a short toast instead of being thrown
                // to the caller.
                mADManager.loadAD(AD_COUNT);
            } catch (Exception e) {
                Toast.makeText(mContext.getApplicationContext(), "加载失败，请重试",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the slot positions and the slot-to-ad map from AdPresenter and inserts each ad into
     * mData.
     */
    protected void addADIntoList() {

        List<Integer> positions = AdPresenter.getInstance().getAllAdSlots();

        HashMap<Integer, NativeMediaADData> hashMap = AdPresenter.getInstance()
                .getMediaADDataHashMap();

        // Each insertion shifts later entries down by one, so every slot index is applied to the
        // list as it stands after the earlier insertions.
        for (int pos : positions) {

            NativeMediaADData adData = hashMap.get(pos);

            addADToPosition(pos, adData);
        }

        // Triggers a rebind so the inserted ads are given their own ad layout.
        notifyDataSetChanged();
    }


    @Override
    public void onADLoaded(List<NativeMediaADData> adList) {
        L.i(TAG, "成功加载原生广告：" + adList.size() + "条");

        // The map must be filled before addADIntoList reads it, so this call has to come first.
        AdPresenter.getInstance().setMediaADDataHashMap(adList);
        addADIntoList();
    }

    @Override
    public void onNoAD(int errorCode) {
        L.i(TAG, "加载失败，错误码：" + errorCode);

        // Uses the application context so the toast does not depend on the lifetime of the
        // adapter's context.
        Toast.makeText(mContext.getApplicationContext(), "加载失败，错误码：" + errorCode,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onADStatusChanged(NativeMediaADData adData) {
    }

    @Override
    public void onADError(NativeMediaADData adData, int errorCode) {
        L.i(TAG, "onADError: " + errorCode);
    }

    @Override
    public void onADVideoLoaded(NativeMediaADData adData) {
        Log.i(TAG, adData.getTitle() + " ---> 视频加载完成");

    }

    @Override
    public void onADExposure(final NativeMediaADData adData) {

        Log.i(TAG, adData.getTitle() + " onADExposure");
        // Reports the impression with the session id, in response to the onExposured call made
        // while binding the row.
        AdPresenter.getInstance().QqAdShowHttp(TtCloudManager.getSid(), adData);
    }

    @Override
    public void onADClicked(NativeMediaADData adData) {
        Log.i(TAG, adData.getTitle() + " onADClicked");

    }

    /**
     * Sends an analytics event named by the argument, with the label "more" and the session id and
     * device guid as properties.
     */
    private void clickMore(String event_more) {
        Props props = new Props();
        props.event("sid", TtCloudManager.getSid())
                .event("uid", Firedata.getGuid());

        Firedata.event(event_more, "more", props);
    }

}
