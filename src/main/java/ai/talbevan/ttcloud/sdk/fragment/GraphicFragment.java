package ai.talbevan.ttcloud.sdk.fragment;

import ai.talbevan.ttcloud.api.TtCloudManager;
import ai.talbevan.ttcloud.sdk.Constant;
import ai.talbevan.ttcloud.sdk.R;
import ai.talbevan.ttcloud.sdk.activity.H5ReaderOnWvActivity;
import ai.talbevan.ttcloud.sdk.adapter.GraphicAdapter;
import ai.talbevan.ttcloud.sdk.entity.TalbeVanEntity;
import ai.talbevan.ttcloud.sdk.entity.GraphicFeedEntity;
import ai.talbevan.ttcloud.sdk.presenter.AdPresenter;
import ai.talbevan.ttcloud.sdk.util.GsonUtil;
import ai.talbevan.ttcloud.sdk.util.L;
import ai.talbevan.ttcloud.sdk.util.SPUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.firedata.sdk.Firedata;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import okhttp3.Call;

/**
 * Feed list for one column. It shows the cached response first and then loads from the network.
 * Pull-down reloads page 0, and reaching the end appends the next page.
 */
public class GraphicFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener, PtrHandler, LoadMoreHandler {

    private static final String TAG = GraphicFragment.class.getSimpleName();
    private Context mContext;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    private int position;
    private String columnId;
    private TalbeVanEntity mTalbeVanEntity;

    private List<GraphicFeedEntity.Data> datas;
    private ListView mListView;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    private PtrFrameLayout mPtrFrameLayout;
    private GraphicAdapter mAdapter;


    private boolean isLoadMore;

    /**
     * param1 is the list position, which keys the cache. param2 is the column id sent as columnid.
     * param3 is handed to the reader screen on click.
     */
    public static GraphicFragment newInstance(int param1, String param2, TalbeVanEntity param3) {
        GraphicFragment fragment = new GraphicFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putSerializable(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_PARAM1);
            columnId = getArguments().getString(ARG_PARAM2);
            mTalbeVanEntity = (TalbeVanEntity) getArguments().getSerializable(ARG_PARAM3);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_graphic;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(this);

        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
        mPtrFrameLayout.setPtrHandler(this);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id
                .load_more_list_view_container);
        loadMoreListViewContainer.useDefaultHeader();
        loadMoreListViewContainer.setLoadMoreHandler(this);


        // Until setData runs, mAdapter is null; setData creates the adapter and attaches it.
        mListView.setAdapter(mAdapter);

        // The cached JSON is shown before any request. If it is missing or fails to parse, the
        // exception is caught inside setData.
        lazyLoadCache();

        isCanLoadData();
    }

    private void lazyLoadCache() {
        String cache = (String) SPUtils.get(TtCloudManager.getInstance(), Constant.CACHE_GRAPHIC + position, "");
        L.i(TAG, "缓存的数据:" + cache);
        setData(cache, false);
    }

    @Override
    protected void lazyLoad() {
        L.i(TAG, "lazyLoad");
        // autoRefresh(true) starts a refresh, which calls onRefreshBegin and so http(0).
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh(true);
            }
        }, 150);
    }

    private boolean mIsLoading = false;
    private Handler mDataLoadHandler = new Handler();

    /**
     * Page index last requested by onLoadMore; only onLoadMore increments it, and a failed page
     * takes it back.
     */
    private int st = 0;

    /**
     * Requests page st of 10 items for this column. The response is handled by the isLoadMore
     * field as it stood when the request was made.
     */
    public void http(int st) {
        final boolean loadMore = isLoadMore;

        OkHttpUtils.get()
                .url("https://test.api.newsfeed.example/v3/data/feed")
                .addParams("appid", TtCloudManager.getApt())
                .addParams("columnid", columnId)
                .addParams("uid", Firedata.getGuid())
                .addParams("st", st + "")
                .addParams("ct", "10")
                .addParams("platform", "android")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the pull-down indicator is stopped, and a failed page can be
                        // loaded again.
                        mPtrFrameLayout.refreshComplete();
                        if (loadMore) {
                            loadMoreFailed();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        setData(response, loadMore);
                    }
                });

    }

    /**
     * Parses a feed response. It then either replaces the list (refresh) and caches the raw text
     * under this position, or appends to it (load more). Any exception, including a parse
     * failure, is caught and printed, and leaves the list as it was; a failed page can be loaded
     * again.
     */
    public void setData(String response, boolean isLoadMore) {
        try {
            // Runs first so the refresh indicator stops even when parsing throws.
            mPtrFrameLayout.refreshComplete();
            GraphicFeedEntity entity = GsonUtil.GsonToBean(response, GraphicFeedEntity.class);

            if (!isLoadMore) {
                // Records the "qq.e" ad positions and removes those rows from the page in place, so
                // the adapter never sees them. It must run before the ad count is read, and before
                // the page replaces datas, so that a page without data replaces nothing.
                AdPresenter.getInstance().updateAllAdSlots(entity.data);
                datas = entity.data;
                mAdapter = new GraphicAdapter(mContext, datas);
                int numberOfAdsWillBeLoad = AdPresenter.getInstance().getNumberOfAdsWillBeLoad();
                mAdapter.loadAD(numberOfAdsWillBeLoad);
                // No more pages if the first page is empty.
                loadMoreListViewContainer.loadMoreFinish(datas.isEmpty(), !datas.isEmpty());
                mListView.setAdapter(mAdapter);
                // Only a first page that was shown is cached.
                SPUtils.put(TtCloudManager.getInstance(), Constant.CACHE_GRAPHIC + position, response);

            } else {
                // The whole list is rescanned after appending, which strips the new ad rows from
                // datas and recomputes the slots.
                datas.addAll(entity.data);
                AdPresenter.getInstance().updateAllAdSlots(datas);
                int numberOfAdsWillBeLoad = AdPresenter.getInstance().getNumberOfAdsWillBeLoad();
                mAdapter.loadAD(numberOfAdsWillBeLoad);
                // Load-more stops when the raw page came back empty.
                loadMoreListViewContainer.loadMoreFinish(entity.data.isEmpty(), !entity.data.isEmpty());
                mAdapter.notifyDataSetChanged();
            }


        } catch (Exception e) {
            e.printStackTrace();
            if (isLoadMore) {
                loadMoreFailed();
            }
        }
    }

    /**
     * Ends a load-more that brought no page, so that reaching the end asks for the same page again.
     */
    private void loadMoreFailed() {
        st--;
        loadMoreListViewContainer.loadMoreFinish(false, true);
    }

    // Intentionally saves no state; data comes from the cache and the network.
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The parameter position shadows the field that keys the cache.
        GraphicFeedEntity.Data data = datas.get(position);
        GraphicFeedEntity.Data2 data2 = data.data;
        String iid = data2.iid;
        String title = data2.title;
        String url = "https://reader.newsfeed.example/view/article/" + iid;

        Intent intent = new Intent();
        intent.setClass(mContext, H5ReaderOnWvActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // data2 and mTalbeVanEntity travel as Serializable extras.
        intent.putExtra("data2", data2);
        intent.putExtra("talbeVanEntity", mTalbeVanEntity);
        startActivity(intent);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        Log.i("refresh", "onRefreshBegin");
        // Set before http so the callback treats the response as a replacement.
        isLoadMore = false;
        st = 0;
        http(0);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        isLoadMore = true;
        // Incremented first: page 0 comes from refresh, so the first load-more asks for page 1.
        st++;
        http(st);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is non-null only between onAttach and onDetach.
        mContext = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }
}
