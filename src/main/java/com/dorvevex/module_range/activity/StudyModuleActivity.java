/*
 * Shows a paged list of study articles fetched from a remote service, filtered by the "type"
 * intent extra, and opens each article's link in a web activity. onActivityCreate builds the list,
 * its no-data and error views and the title bar, then requests page one. The load-more listener
 * requests later pages through the same method, which shares pageIndex and appends each page to
 * the adapter. A full page of 10 advances pageIndex, while a shorter page ends loading.
 */
package com.dorvevex.module_range.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.ui.NoDataOrNetError;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.module_range.R;
import com.dorvevex.module_range.bean.StudyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StudyModuleActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<StudyBean, BaseViewHolder> adapter;
    /**
     * Next page to request, counted from 1; it is reset to 1 on dialog loads and advanced only
     * after a full page.
     */
    private int pageIndex = 1;
    private View notDataView;//没有数据时的界面
    private View onErrerView;//链接错误时的界面

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_study_module);
        initView();
        getNewsData(true);
        ((CommonTitleBar) findViewById(R.id.titleBar)).setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
        ((CommonTitleBar) findViewById(R.id.titleBar)).getCenterTextView().setText(getIntent().getStringExtra("title"));
    }

    /**
     * 获取数据
     */
    private void getNewsData(boolean Dialog) {
        // A dialog load is a first or retried load, so it restarts at page 1; items already in the
        // adapter are not cleared here.
        if (Dialog)
            pageIndex = 1;
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "10");
        map.put("type", getIntent().getStringExtra("type"));
        // toBean parses the raw response string into a CommonBean and passes it straight to the
        // observer.
        AppDataRepository.get("https://api.example/Tk/api/service/community/information.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String data, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(data, CommonBean.class));
            }
        }, getObserver(Dialog, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                // The load-more footer is reset first; loadMoreEnd further down then overrides it
                // when the page is short.
                adapter.loadMoreComplete();
                if (commonBean.getCode() == 200) {
                    // The result is turned back into a JSON string and parsed into a list of
                    // StudyBean.
                    ArrayList<StudyBean> getNewsData = GsonUtil.resultToArrayList(GsonUtil.toStringJson(commonBean.getResult()), StudyBean.class);
                    adapter.addData(getNewsData);
                    // Compared with the requested page size of 10. For example, pages 1 and 2 with
                    // 10 items each leave pageIndex at 3; if page 3 then returns 4 items, loading
                    // ends and pageIndex stays 3.
                    if (getNewsData.size() < 10) {
                        if (getNewsData.size() == 0) {
                            adapter.setEmptyView(notDataView);
                        }
                        adapter.loadMoreEnd();
                    } else {
                        pageIndex++;
                    }
                } else {
                    // A non-200 code shows the server message, and pageIndex is unchanged, so the
                    // next request asks for the same page.
                    UIUtils.t(commonBean.getMsg(), false, 1);
                }
            }

            // On a failed request the load-more footer is marked failed so it can be retried, and
            // the error view becomes the empty view.
            public void onError(Throwable e) {
                super.onError(e);
                adapter.loadMoreFail();
                adapter.setEmptyView(onErrerView);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }

    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> next) {
        // Wraps the listener with a weak reference to the activity, the dialog flag and the base
        // class's compositeDisposable.
        return new BaseMaybeObserver(next, new WeakReference(mActivity), isDialog, compositeDisposable);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        notDataView = NoDataOrNetError.noData(mRecyclerView, this, "当前没有文章呦！");
        onErrerView = NoDataOrNetError.netError(mRecyclerView, this);
        // Tapping the error view restarts loading from page 1 with a dialog.
        onErrerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getNewsData(true);
            }
        });
        adapter = new BaseQuickAdapter<StudyBean, BaseViewHolder>(R.layout.news_image_item_pattern_study) {
            @Override
            protected void convert(BaseViewHolder helper, StudyBean item) {
                ILFactory.getLoader().loadCorner(item.getImage(), (ImageView) helper.getView(R.id.ivTitle), 10, null);
                helper.setText(R.id.tvTitle, item.getTitle());
                helper.setText(R.id.tvCreateTime, item.getCreatedTime());
                // Java evaluates this left to right, so if both getters return numbers they are
                // added before the text suffix is appended.
                helper.setText(R.id.tvReadNum, item.getDummyClickNumber() + item.getClickNumber() + "人阅读");
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mAdapter, View view, int position) {
                Intent intent = new Intent(mActivity, DSBridgeWebActivity.class);
                // The position indexes the adapter's data, which holds every loaded page in
                // request order.
                intent.putExtra("url", adapter.getData().get(position).getLink());
                intent.putExtra("title", "文章详情");
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more requests skip the dialog and keep the current pageIndex.
                getNewsData(false);
            }
        }, mRecyclerView);
    }
}
