/*
 * Base fragment that builds its view in two steps, createContentView then initView, and routes
 * network work through a per-fragment RequestManager2. sendRequest either shows a LoadingDialog
 * and starts the request at once, or just enqueues it. Cancelling the dialog calls cancelCurrent,
 * and tearing down the view dismisses the dialog and cancels all requests. It also exposes the
 * shared AppPreferences instance, a default event hook and tag, and sets or clears an analytics
 * user tag on pause and resume.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtils;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.RequestManager2;
import com.valtatia.ylxl.enterprise.customer.widget.LoadingDialog;

/**
 * Description: fragment基类
 */
public abstract class BaseFragment extends Fragment implements DialogInterface.OnCancelListener {

    protected LoadingDialog loadingDialog;
    protected AppPreferences database = AppPreferences.getInstance();
    /**
     * Created in onCreate, so sendRequest and onDestroyView rely on onCreate having run first.
     */
    private RequestManager2 requestManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestManager = new RequestManager2();
    }

    /**
     * Template: subclasses supply the view in createContentView and wire it up in initView, which
     * receives whatever createContentView returned, null included.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        initView(view);
        return view;
    }

    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void initView(View view) {

    }

    /**
     * Default event hook returns its arguments unchanged; subclasses call it as their fallback.
     */
    public Object handleEvent(Object... args) {
        return args;
    }

    public Object getFragmentTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * True when there is no host activity or the fragment is detached; callbacks check it before
     * touching views.
     */
    protected boolean isFragmentInvalid() {
        return this.getActivity() == null || this.isDetached();
    }

    /**
     * Clears the analytics user tag on resume, and onPause sets it again, both keyed by the full
     * class name.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsEvents.clearUserTag(this.getActivity(), getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsEvents.setUserTag(this.getActivity(), getClass().getName());
    }

    /**
     * Dismisses any showing dialog and cancels all requests before the view is released.
     */
    @Override
    public void onDestroyView() {
        dismissLoading();
        requestManager.cancelAll();
        super.onDestroyView();
    }

    /**
     * 发送一个请求
     *
     * @param request        要发送的请求
     * @param showLoading    是否显示Loading
     * @param text           加载提示语
     * @param cancelOnCancel loading是否可取消
     */
    public synchronized <T extends BaseRequest> T sendRequest(T request, boolean showLoading, final String text, final boolean cancelOnCancel) {
        if (showLoading) {
            if (request != null) {
                if (TextUtils.isEmpty(text)) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        // setCancelable here overrides the true that showLoading sets.
                        showLoading(getString(R.string.loading)).setCancelable(cancelOnCancel);
                    } else {
                        getBaseActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading(getString(R.string.loading)).setCancelable(cancelOnCancel);
                            }
                        });
                    }
                } else {
                    if (NetworkUtils.isNetworkAvailable()) {
                        showLoading(text).setCancelable(cancelOnCancel);
                    } else {
                        getBaseActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading(text).setCancelable(cancelOnCancel);
                            }
                        });
                    }
                }

                requestManager.start(request);
            }
        } else {
            requestManager.enqueue(request);
        }

        return request;
    }

    /**
     * 发送请求 默认显示loading 可取消
     *
     * @param request 请求的对象
     * @param <T>     类型
     */
    protected <T extends BaseRequest> T sendRequest(T request) {
        return sendRequest(request, true, null, true);
    }

    /**
     * 显示Loading
     *
     * @param text 提示语
     */
    protected LoadingDialog showLoading(String text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setOnCancelListener(this);
        loadingDialog.setCancelable(true);
        loadingDialog.showWithMessage(text);
        return loadingDialog;
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Cancelling the loading dialog calls cancelCurrent, not cancelAll.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        requestManager.cancelCurrent();
    }

    /**
     * Casts the host activity, so callers need a BaseActivity host; getActivity returns null once
     * the fragment is detached.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void showToast(String text) {
        getBaseActivity().showToast(text);
    }
}
