/*
 * Searches and pages through consultants for the enterprise portal. Every change of category,
 * sort, advanced filter or keyword stores the new criterion in a field and calls
 * refreshView.headerRefreshing(). onHeaderRefresh, registered in initData, resets pageIndex to 1
 * and calls ConsultBookPresenter.findDoctors with all the current criteria, while onFooterRefresh
 * requests the current pageIndex. onDoctorsLoaded replaces or appends rows, advances pageIndex and
 * toggles pull-up, or shows the empty views when there are no rows. A tapped row opens
 * DoctorDetailActivity with the launch flags forwarded, and any request error closes the screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.FindDoctorAdapter;
import com.valtatia.ylxl.enterprise.customer.c.ConsultBookPresenter;
import com.valtatia.ylxl.enterprise.customer.c.DoctorListCallback;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.FilterPopup;
import com.valtatia.ylxl.enterprise.customer.widget.DrawableCenterButton;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import java.util.ArrayList;

/**
 * client门户--查找医生界面
 */
public class EntripriseDoctorListActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, DoctorListCallback, FilterPopup.FilterListener, PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {

    /**
     * This static handle to the live screen is set in initData and cleared in onDestroy.
     */
    public static EntripriseDoctorListActivity instance;
    /**
     * An empty string means no keyword. It is set from the search box on the IME search action and
     * reset by SearchTextWatcher.
     */
    String keyword = "";
    PullToRefreshView refreshView;
    DrawableCenterButton searchTypeButton;
    DrawableCenterButton sortButton;
    DrawableCenterButton filterButton;
    RadioGroup searchTypeGroup;
    private ImageButton backButton;
    private FilterPopup filterMenu;
    private ListView doctorList;
    private ArrayList<FindDocInfo> doctors;
    private FindDoctorAdapter doctorAdapter;
    private ImageView emptyImage;
    private TextView emptyText;
    private SearchTextWatcher searchWatcher;
    private EditText searchEdit;
    /**
     * -10001 marks a criterion that has not been chosen, and it is passed to findDoctors as is.
     */
    private int sortId = -10001;
    private int sortTypeId = 0;
    private int searchTypeId = 0;
    private int searchTypeValue = -10001;
    private int advancedFilterId = -10001;
    private String advancedFilterLabel = null;
    private int advancedFilterValue = -10001;
    private ConsultBookPresenter requestManager;
    private int userId;
    /**
     * pageIndex is the page the next request asks for. It is 1 after a header refresh and is
     * incremented in onDoctorsLoaded while rows remain.
     */
    private int pageIndex = 1;
    /**
     * enPayFlag and changeFlag come from the launch extras and are only forwarded to
     * DoctorDetailActivity.
     */
    private int enPayFlag = -10001;
    private int changeFlag;

    /**
     * 刷新适配器
     */
    private void refreshAdapter() {
        // Both branches hand the adapter the same doctors list through replaceItems; the adapter
        // is attached to the ListView only on the first call.
        if (doctorAdapter == null) {
            doctorAdapter = new FindDoctorAdapter(EntripriseDoctorListActivity.this);
            doctorAdapter.replaceItems(doctors);
            doctorList.setAdapter(doctorAdapter);
        } else {
            doctorAdapter.replaceItems(doctors);
        }
    }

    /**
     * 启动查找医生界面
     *
     * @param context The context that starts this activity
     */
    public static void start(Context context, int enPayFlag, int changeFlag) {
        // initViews reads these extras back, with -10001 as the default.
        Intent intent = new Intent(context, EntripriseDoctorListActivity.class);
        intent.putExtra("isenpay", enPayFlag);
        intent.putExtra("isChange", changeFlag);
        context.startActivity(intent);
    }

    /**
     * 重写搜索类型选定事件
     *
     * @param searchType  搜索类型
     * @param searchValue 搜索类型的值
     */
    @Override
    public void onCategorySelected(int searchType, int searchValue) {
        // searchTypeId is handed back to showCategoryPopup to mark the current choice, while
        // searchTypeValue is what findDoctors receives.
        this.searchTypeId = searchType;
        this.searchTypeValue = searchValue;
        refreshView.headerRefreshing();
    }

    /**
     * 进阶筛选器参数
     *
     * @param advancedFilter Advanced Filter Id
     * @param filterValue    Filter Value
     * @param filterLabel    Filter Label
     */
    @Override
    public void onFilterConfirmed(int advancedFilter, int filterValue, String filterLabel) {
        // The choice is logged first; all three parts are then stored and the list reloads from
        // page 1.
        AnalyticsEvents.trackFindSeniorConfirm(this, advancedFilter, filterValue, filterLabel);
        this.advancedFilterId = advancedFilter;
        this.advancedFilterValue = filterValue;
        this.advancedFilterLabel = filterLabel;
        refreshView.headerRefreshing();
    }

    /**
     * 下拉刷新,从第一页重新加载
     *
     * @param view
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageIndex = 1;
        // All criteria are read from the fields, so the latest category, sort, filter and keyword
        // apply together.
        requestManager.findDoctors(userId, pageIndex, searchTypeValue, sortId, advancedFilterId, advancedFilterValue, advancedFilterLabel, keyword, this);
    }

    /**
     * 加载医生信息
     *
     * @param doctors    从服务器获得的医生信息
     * @param totalRows  医生信息总行号
     * @param totalPages 医生信息总页数
     */
    @Override
    public void onDoctorsLoaded(ArrayList<FindDocInfo> doctors, int totalRows, int totalPages) {
        if (this.doctors == null) {
            this.doctors = new ArrayList<FindDocInfo>();
        }
        // When a response is empty or reports zero rows in total, the list is hidden, the empty
        // views are shown and pull-up is disabled. The doctors list itself is not touched.
        if (doctors.size() == 0 || totalRows == 0) {
            refreshView.resetHeader();
            refreshView.resetFooter();
            refreshView.setPullUp(false);
            doctorList.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            // Page 1 replaces the rows and stamps the last-updated time; later pages append to the
            // rows already shown.
            if (pageIndex == 1 && this.doctors != null) {
                this.doctors.clear();
                this.doctors.addAll(doctors);
                refreshView.setLastUpdated(DateUtils2.formatNow());
                refreshAdapter();
            } else {
                this.doctors.addAll(doctors);
                refreshAdapter();
            }
            // For example, with totalRows 25 and a first page of 10 rows, size 10 differs from 25,
            // so pageIndex becomes 2 and pull-up turns on. Once the appended rows reach 25,
            // pull-up turns off.
            if (this.doctors.size() == totalRows) {
                refreshView.setPullUp(false);
            } else {
                pageIndex++;
                refreshView.setPullUp(true);
            }

            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            doctorList.setVisibility(View.VISIBLE);
            refreshView.resetHeader();
            refreshView.resetFooter();
        }
    }

    /**
     * activity初始化控件
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_entriprisedoctor);
        refreshView = (PullToRefreshView) findViewById(R.id.mPtrv);
        doctorList = (ListView) findViewById(R.id.listview);
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        backButton = (ImageButton) findViewById(R.id.title_ib_left);
        searchTypeGroup = (RadioGroup) findViewById(R.id.rg_finddoc_search);
        filterButton = (DrawableCenterButton) findViewById(R.id.finddoc_advanced_filter);
        sortButton = (DrawableCenterButton) findViewById(R.id.finddoc_intelligent_sorting);
        searchTypeButton = (DrawableCenterButton) findViewById(R.id.finddoc_search_type);
        searchEdit = (EditText) findViewById(R.id.et_classify_find);
        Intent intent = getIntent();
        // Either flag is -10001 when the caller did not supply it.
        enPayFlag = intent.getIntExtra("isenpay", -10001);
        changeFlag = intent.getIntExtra("isChange", -10001);
    }

    /**
     * 医生信息的筛选器
     *
     * @param sortTypeId 排序类型
     * @param sortId     排序id
     */
    @Override
    public void onSortSelected(int sortTypeId, int sortId) {
        // sortTypeId reopens the sort popup on the current choice, while sortId is what
        // findDoctors receives.
        this.sortTypeId = sortTypeId;
        this.sortId = sortId;
        refreshView.headerRefreshing();
    }

    /**
     * footer刷新监听
     *
     * @param view
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Unlike a header refresh, this does not reset pageIndex; it requests the page that the
        // last onDoctorsLoaded advanced to.
        requestManager.findDoctors(userId, pageIndex, searchTypeValue, sortId, advancedFilterId, advancedFilterValue, advancedFilterLabel, keyword, this);
    }

    /**
     * activity重写的initData
     * 默认:sortId=-10001
     * searchTypeValue=-10001
     */
    @Override
    protected void initData() {
        userId = database.getUserId();
        AnalyticsEvents.trackFindConsultantClick(this);
        requestManager = ConsultBookPresenter.getInstance();
        // Pull-up stays off until a loaded page shows that more rows remain. Both listeners are
        // registered before headerRefreshing(), so the first load goes through onHeaderRefresh.
        refreshView.setPullDown(true);
        refreshView.setPullUp(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.headerRefreshing();
        sortId = -10001;
        searchTypeValue = -10001;
        instance = this;
        backButton.setOnClickListener(new BackClickListener(this));
    }

    /**
     * activity重写的setListeners设置监听
     */
    @Override
    protected void bindListeners() {
        // FilterPopup reports choices through the FilterListener callbacks (onCategorySelected,
        // onSortSelected, onFilterConfirmed) and reports closed menus through
        // FilterResultListener.
        filterMenu = new FilterPopup(EntripriseDoctorListActivity.this);
        filterMenu.setFilterListener(this);
        searchWatcher = new SearchTextWatcher(this);
        searchTypeButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        // The keyboard's search action is routed to onEditorAction.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(this);
        doctorList.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(searchWatcher);
        filterMenu.setPopupListener(new FilterResultListener(this));
    }

    /**
     * 请求错误,提示错误并关闭页面
     *
     * @param error 错误内容
     */
    @Override
    public void onError(String error) {
        // Any failed request ends both refresh indicators and closes this screen after the toast.
        showToast(error);
        refreshView.resetHeader();
        refreshView.resetFooter();
        finish();
    }

    /**
     * 顶部控制按钮点击事件
     *
     * @param view
     */
    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.finddoc_search_type:
                filterMenu.showCategoryPopup(searchTypeButton, searchTypeId);
                // Pull-up is turned off while a menu is open; only onDoctorsLoaded turns it back
                // on.
                refreshView.setPullUp(false);
                break;
            case R.id.finddoc_intelligent_sorting:
                filterMenu.showSortPopup(sortButton, sortTypeId);
                refreshView.setPullUp(false);
                break;
            case R.id.finddoc_advanced_filter:
                filterMenu.showFilterPopup(filterButton);
                refreshView.setPullUp(false);
                break;
        }

    }

    /**
     * Get the word the user searches and show the consultants that are related to it.
     *
     * @param view
     * @return true if the search text is empty, otherwise false
     */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // The trimmed text is stored even when it is empty. For empty text, returning true
        // consumes the action without a reload.
        keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showToast("请输入想要搜索的内容");
            return true;
        } else {
            refreshView.headerRefreshing();
            if (keyword != null) {
                AnalyticsEvents.trackFindSearchKeyword(this, keyword);
            }
        }
        return false;
    }

    /**
     * activity的itemclick事件,跳转到医生详情界面
     *
     * @param parent   The AbsListView where the click happened
     * @param view     The view within the AbsListView that was clicked
     * @param position The position of the view in the list
     * @param id       The row id of the item that was clicked
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes doctors directly, the same list that refreshAdapter hands to the
        // adapter. The id is widened to long for the "consultId" extra.
        AnalyticsEvents.trackEnterConsultHomepage(this, doctors.get(position).getRealName());
        Intent intent = new Intent(EntripriseDoctorListActivity.this, DoctorDetailActivity.class);
        intent.putExtra("consultId", (long) doctors.get(position).getId());
        // 产品端-门户端区分标志,true为门户端
        intent.putExtra("isFromEnterprise", true);
        intent.putExtra("isenpay", enPayFlag);
        intent.putExtra("isChange", changeFlag);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // The check stops an older screen that is destroyed late from clearing the handle of a
        // newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }



    /**
     * Clearing the search box reloads the list without a keyword.
     */
    static class SearchTextWatcher implements TextWatcher {
        private final EntripriseDoctorListActivity activity;

        SearchTextWatcher(EntripriseDoctorListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only a fully cleared box reloads here; new text does not search until the IME search
            // action.
            if (s.length() == 0) {
                activity.keyword = "";
                activity.refreshView.headerRefreshing();
            }
        }
    }

    static class BackClickListener implements View.OnClickListener {
        private final EntripriseDoctorListActivity activity;

        BackClickListener(EntripriseDoctorListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * A closed menu unchecks its button.
     */
    static class FilterResultListener implements FilterPopup.PopupDismissListener {
        private final EntripriseDoctorListActivity activity;

        FilterResultListener(EntripriseDoctorListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCategoryDismissed() {
            // Each dismissal unchecks its own button and clears the whole radio group.
            activity.searchTypeButton.setChecked(false);
            activity.searchTypeGroup.clearCheck();
        }

        @Override
        public void onSortDismissed() {
            activity.sortButton.setChecked(false);
            activity.searchTypeGroup.clearCheck();
        }

        @Override
        public void onFilterDismissed() {
            activity.filterButton.setChecked(false);
            activity.searchTypeGroup.clearCheck();
        }
    }
}
