/*
 * Shows news channels as tabs over a portrait ViewPager, with one GraphicFragment per channel. The
 * channels come from a JSON config string: a copy cached in SPUtils under "channel" is drawn at
 * start, then a fresh copy is fetched from the network. Each successful parse caches the raw
 * string, reruns initView and rebuilds the adapter and tab indicator. columns and tabTitleArray
 * are shared by getFragment, the adapter and the tab holders, so both must be set before
 * initTabLayout runs. The bar title is the entity's bar title when there is one, otherwise the
 * "title" extra.
 */
package ai.talbevan.ttcloud.sdk.activity;

import ai.talbevan.ttcloud.api.TtCloudManager;
import ai.talbevan.ttcloud.sdk.R;
import ai.talbevan.ttcloud.sdk.entity.TalbeVanEntity;
import ai.talbevan.ttcloud.sdk.entity.GraphicTitleEntity;
import ai.talbevan.ttcloud.sdk.entity.mapper.EntityJsonMapper;
import ai.talbevan.ttcloud.sdk.fragment.GraphicFragment;
import ai.talbevan.ttcloud.sdk.util.SPUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import in.srain.cube.views.pager.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class NewsIndexActivity extends FragmentActivity {
    /**
     * Tab names in the same order as columns; while this is null the adapter reports zero pages.
     */
    private ArrayList<String> tabTitleArray;
    private EntityJsonMapper jsonMapper;
    private ViewPager mViewPager;
    private TabPageIndicator mPageIndicator;
    private Context mContext;
    /**
     * Channel list from the last config that parsed; entry i drives tab i and fragment i.
     */
    private List<GraphicTitleEntity.Columns> columns;
    private String actionBarTitle;
    private TalbeVanEntity talbeVanEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Must come before initData: a cached config makes renderTitle call initView, which looks
        // up views in this layout.
        setContentView(R.layout.activity_index);
        initData();
        initView();
    }

    private void initData() {
        mContext = this;
        jsonMapper = new EntityJsonMapper();
        Intent intent = getIntent();
        actionBarTitle = intent.getStringExtra("title");
        talbeVanEntity = (TalbeVanEntity) intent.getSerializableExtra("talbeVanEntity");
        // With bar title "News" and extra "Home", the result is "News"; a null entity or null bar
        // title keeps "Home".
        actionBarTitle = talbeVanEntity != null ? talbeVanEntity.getBarTitle() != null ? talbeVanEntity.getBarTitle() : actionBarTitle : actionBarTitle;


        //把配置文件的string值转换成渲染标题
        String noEmptyResult = (String) SPUtils.get(mContext, "channel", "");
        // The cached config is drawn first, so tabs appear before the network replies; the request
        // below then redraws them.
        if (!TextUtils.isEmpty(noEmptyResult)) {
            renderTitle(noEmptyResult);
        }
        httpGetConfig();//异步网络请求配置文件


    }

    private void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(actionBarTitle);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mPageIndicator.setViewHolderCreator(new TabPageIndicator.ViewHolderCreator() {
            @Override
            public TabPageIndicator.ViewHolderBase createViewHolder() {
                return new ChannelTabViewHolder();
            }
        });


        // Keeps up to 10 pages on each side alive, so switching channels does not rebuild their
        // fragments.
        mViewPager.setOffscreenPageLimit(10);
    }

    public void back(View v) {
        finish();
    }


    private void initTabLayout() {
        // A new adapter is made on each render so the pager takes the new page count; the
        // indicator goes back to the first tab.
        final ChannelPagerAdapter channelPagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(channelPagerAdapter);
        mPageIndicator.setViewPager(mViewPager, 0);
        mPageIndicator.notifyDataSetChanged();
    }


    private Fragment getFragment(int position) {
        // position stays within columns, because getCount uses tabTitleArray, which is built from
        // the same list.
        String typeId = columns.get(position).id;
        return GraphicFragment.newInstance(position, typeId, talbeVanEntity);
    }


    private void httpGetConfig() {
        // The config path ends with the value of TtCloudManager.getApt().
        String url = "http://test.config.example/v3/config/" + TtCloudManager.getApt();
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error only shows a toast; tabs already drawn from the cache
                        // stay.
                        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The fresh body goes through the same path as the cached one: it is
                        // parsed, cached and drawn.
                        renderTitle(response);
                    }
                });
    }

    private void cache(String response) {
        // Stores the raw JSON, so the next launch parses it again through renderTitle.
        SPUtils.put(mContext, "channel", response);
    }

    private void renderTitle(String response) {
        // An empty string is ignored: nothing is parsed, cached or redrawn.
        if (!TextUtils.isEmpty(response)) {
            try {
                GraphicTitleEntity.Data parseResult = jsonMapper.transformTitleEntity(response);
                columns = parseResult.columns;
                // Caches only after parsing succeeds, so a bad response never replaces the last
                // good config.
                cache(response);
                initView();
            } catch (Exception e) {
                e.printStackTrace();
                // The tabs shown stay as they are
                Toast.makeText(mContext, "加载失败，请重试", Toast.LENGTH_SHORT).show();
                return;
            }
            //转换字符串标题并放入集合中
            tabTitleArray = getTabTitleArray(columns);
            // Runs only after a successful parse, because the catch returns early.
            initTabLayout();
        }
    }

    private ArrayList<String> getTabTitleArray(List<GraphicTitleEntity.Columns> data) {
        tabTitleArray = new ArrayList<>();
        // Null data gives null, which leaves the adapter with zero pages; otherwise names keep the
        // order of data, so three columns give three titles.
        if (data == null) {
            return null;
        } else {
            for (GraphicTitleEntity.Columns t : data) {
                String tabTitle = t.name;
                tabTitleArray.add(tabTitle);
            }
        }
        return tabTitleArray;
    }

    private class ChannelPagerAdapter extends FragmentPagerAdapter {

        private ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            // The page count follows the title list, and null counts as 0.
            return tabTitleArray == null ? 0 : tabTitleArray.size();
        }

    }

    private class ChannelTabViewHolder extends TabPageIndicator.ViewHolderBase {


        private final int COLOR_TEXT_NORMAL = Color.parseColor("#333333");
        private final int COLOR_TEXT_SELECTED = Color.parseColor("#37baf9");

        private TextView mTitleTextView;
        private View mViewSelected;

        /**
         * createView keeps this tab's views in fields that updateView later restyles.
         */
        @SuppressLint("InflateParams")
        @Override
        public View createView(LayoutInflater layoutInflater, int position) {
            View convertView = layoutInflater.inflate(R.layout.ht_views_bimai_cat_item, null);
            mTitleTextView = (TextView) convertView.findViewById(R.id.tv_ht_bimai_cat_item_title);
            mViewSelected = convertView.findViewById(R.id.tv_ht_bimai_cat_item_selected);
            return convertView;
        }

        @Override
        public void updateView(int position, boolean isCurrent) {
            // A position past the title list is caught and logged, and the tab is left as it was.
            try {
                mTitleTextView.setText(tabTitleArray.get(position));
                if (isCurrent) {
                    mTitleTextView.setTextColor(COLOR_TEXT_SELECTED);
                    mViewSelected.setVisibility(View.VISIBLE);
                } else {
                    mTitleTextView.setTextColor(COLOR_TEXT_NORMAL);
                    // INVISIBLE rather than GONE keeps every tab the same height whether it is
                    // selected or not.
                    mViewSelected.setVisibility(View.INVISIBLE);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
