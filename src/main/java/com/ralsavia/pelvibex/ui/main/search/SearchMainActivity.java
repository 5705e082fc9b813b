/*
 * Runs the search screen: at start it fills the history chips from SearchHistoryDAO, requests hot
 * words, and attaches one SearchResultFragment tagged "all" to the result area. A search can start
 * from the keyboard's search action or from tapping a history or hot-word chip. Each search shows
 * the result area, passes the trimmed query to the fragment, saves it to history and rebuilds the
 * history chips. Emptying the input hides the results, and clearing history first asks for
 * confirmation.
 */
package com.ralsavia.pelvibex.ui.main.search;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsavia.pelvibex.R;
import com.ralsavia.pelvibex.app.Api;
import com.ralsavia.pelvibex.app.ApiException;
import com.ralsavia.pelvibex.app.NavHelper;
import com.ralsavia.pelvibex.db.SearchHistoryDAO;
import com.ralsavia.pelvibex.model.SearchHistory;
import com.ralsavia.pelvibex.model.result.DataResult;
import com.ralsavia.pelvibex.network.BaseApiListener;
import com.ralsavia.pelvibex.network.CommonSubscriber;
import com.ralsavia.pelvibex.ui.base.BaseActivity;
import com.mcxtzhang.commonadapter.viewgroup.ViewGroupUtils;
import com.mcxtzhang.commonadapter.viewgroup.adapter.cache.ViewHolder;
import com.mcxtzhang.commonadapter.viewgroup.adapter.single.SingleAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 搜索页面
 */
public class SearchMainActivity extends BaseActivity {

    // 搜索输入框
    private EditText mSearchEditText;
    // 搜索历史外层View
    private View mSearchHistoryBarView;
    // 清空搜索历史ImageView
    private ImageView mSearchHistoryClearImageView;
    // 清空输入文字ImageView
    private ImageView mSearchContentClearImageView;
    // 搜索内容外层View
    private View mSearchContentView;
    // 搜索历史Layout
    private ViewGroup mSearchHistoryLayout;
    // 热词Layout
    private ViewGroup mSearchHotLayout;

    // Fragments
    private SearchResultFragment searchAllResultFragment;

    @Override
    public int getContentId() {
        return R.layout.activity_search_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setupToolbar(true, "搜索");

        mSearchHistoryBarView = findViewById(R.id.layout_search_history_bar);
        mSearchHistoryClearImageView = (ImageView) findViewById(R.id.img_history_clear);
        mSearchContentClearImageView = (ImageView) findViewById(R.id.img_search_clear);
        mSearchContentView = findViewById(R.id.layout_search_content);
        mSearchEditText = (EditText) findViewById(R.id.edit_search);
        mSearchHistoryLayout = (ViewGroup) findViewById(R.id.layout_history);
        mSearchHotLayout = (ViewGroup) findViewById(R.id.layout_hot);

        // 获取数据库中搜索历史
        updateHistoryViews();

        // 热搜词
        getHotSearchWords();

        // 隐藏输入法
        hideSoftInputView(mSearchEditText);

        // 获取Fragment
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragment tagged "all", so looking it
        // up first keeps a second copy from being added to the same container.
        searchAllResultFragment = (SearchResultFragment) fm.findFragmentByTag("all");
        if (searchAllResultFragment == null) {
            // The fragment starts with an empty query and gets real queries only through
            // search(String).
            searchAllResultFragment = SearchResultFragment.newInstance("");
            fm.beginTransaction().add(R.id.layout_search_content, searchAllResultFragment, "all").commit();
        }
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        mSearchHistoryClearImageView.setOnClickListener(this);
        mSearchContentClearImageView.setOnClickListener(this);
        // Only the keyboard's search action is handled and consumed. Other editor actions return
        // false so the default handling still runs.
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏软键盘
                    hideSoftInputView(mSearchEditText);
                    search();
                    return true;
                }
                return false;
            }
        });
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so input made only of spaces counts as empty. Empty input
                // hides the results and makes the clear icon invisible while keeping its space.
                // Non-empty input only shows the clear icon, and results stay hidden until a
                // search runs.
                String searchStr = editable.toString().trim();
                if (TextUtils.isEmpty(searchStr)) {
                    mSearchContentView.setVisibility(View.GONE);
                    mSearchContentClearImageView.setVisibility(View.INVISIBLE);
                } else {
                    mSearchContentClearImageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private String getSearchStr() {
        return mSearchEditText.getText().toString().trim();
    }

    // 搜索
    private void search() {
        String searchStr = getSearchStr();
        // A blank query returns at once, so nothing is searched or saved to history.
        if (TextUtils.isEmpty(searchStr)) return;

        // The result area is shown here because typing alone never makes it visible.
        mSearchContentView.setVisibility(View.VISIBLE);
        searchAllResultFragment.search(searchStr);

        // 保存搜索历史
        SearchHistoryDAO.save(searchStr);
        // 刷新搜索历史
        updateHistoryViews();
    }

    // 更新历史记录
    private void updateHistoryViews() {
        // At most the first five stored entries are shown. For example, eight saved searches show
        // entries 0 to 4, and three show all three.
        List<SearchHistory> searchHistoryList = SearchHistoryDAO.getAll();
        searchHistoryList = searchHistoryList.subList(0, Math.min(5, searchHistoryList.size()));
        if (searchHistoryList == null || searchHistoryList.size() == 0) {
            // With no history, both the bar with the clear icon and the chip area are hidden.
            mSearchHistoryLayout.setVisibility(View.GONE);
            mSearchHistoryBarView.setVisibility(View.GONE);
        } else {
            mSearchHistoryBarView.setVisibility(View.VISIBLE);
            mSearchHistoryLayout.setVisibility(View.VISIBLE);
            // A chip tap puts its text in the input, which runs afterTextChanged and shows the
            // clear icon, and then runs the same search() as the keyboard. That search saves the
            // query again and rebuilds these chips.
            ViewGroupUtils.addViews(mSearchHistoryLayout, new SingleAdapter<SearchHistory>(this, searchHistoryList, R.layout.item_search_hot) {
                @Override
                public void onBindViewHolder(ViewGroup viewGroup, ViewHolder viewHolder, final SearchHistory o, int i) {
                    viewHolder.setText(R.id.text_search_hot, o.getSearchStr());
                    viewHolder.setOnClickListener(R.id.text_search_hot, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 搜索框中填入内容
                            mSearchEditText.setText(o.getSearchStr());
                            search();
                        }
                    });
                }
            });
        }
    }

    /**
     * Hot words reuse the history chip layout, but the click is bound to layout_search_hot rather
     * than the text view.
     */
    private void addHotSearchViews(List<String> stringList) {
        ViewGroupUtils.addViews(mSearchHotLayout, new SingleAdapter<String>(this, stringList, R.layout.item_search_hot) {
            @Override
            public void onBindViewHolder(ViewGroup viewGroup, ViewHolder viewHolder, final String o, int i) {
                viewHolder.setText(R.id.text_search_hot, o);
                viewHolder.setOnClickListener(R.id.layout_search_hot, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 搜索框中填入内容
                        mSearchEditText.setText(o);
                        search();
                    }
                });
            }
        });
    }

    //////////////////////// 网络请求 ////////////////////////

    // 热搜词
    private void getHotSearchWords() {
        Api.getHotSearchWords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonSubscriber<DataResult<List<String>>>(this, new BaseApiListener<DataResult<List<String>>>() {
                    @Override
                    public void onApiSuccess(DataResult<List<String>> dataResult) {
                        List<String> hotStringList = dataResult.getValue();
                        addHotSearchViews(hotStringList);
                    }

                    @Override
                    public void onApiFailed(ApiException e) {
                    }
                }));
    }

    //////////////////////// 事件 ////////////////////////

    @Override
    public void onClick(View v) {
        // The base class's handling runs first. Back is handled here through NavHelper.finish.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_search_clear:
                // 清空搜索输入框
                clearInputText();
                break;
            case R.id.img_history_clear:
                // 清除搜索历史
                clearSearchHistory();
                break;
            case R.id.toolbar_back:
                NavHelper.finish(this);
                break;
        }
    }

    // 清除搜索历史
    private void clearSearchHistory() {
        // 是否清除搜索历史对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("清空全部历史?");
        // Because the dialog is not cancelable, pressing back or touching outside won't close it;
        // only the buttons do.
        builder.setCancelable(false);
        // A null listener means the cancel button only closes the dialog.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // After clearing, rebuilding the views finds an empty list and hides the whole
                // history section.
                SearchHistoryDAO.clear();
                updateHistoryViews();
            }
        });
        builder.show();
    }

    // 清空搜索输入框
    private void clearInputText() {
        // Setting empty text runs afterTextChanged, which hides both the results and the clear
        // icon.
        mSearchEditText.setText("");
    }
}
