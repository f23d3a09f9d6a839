/*
 * Shows one remote image full screen: onCreate loads the "remotePath" extra into a PhotoView
 * through the shared image loader. A tap on the image or on the back button closes the screen, and
 * the BaseActivity setup hooks are left empty.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.widget.PhotoView;

/**
 * 显示大图
 * 
 */
public class ShowBigImage extends BaseActivity {

    private PhotoView photoView;
    private ProgressBar loadingBar;
    private ImageButton backButton;
    private int defaultImageRes = R.drawable.zx_default;

    /**
     * All setup is done here, after super.onCreate.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image);
        backButton = (ImageButton) findViewById(R.id.ib_btn);
        photoView = (PhotoView) findViewById(R.id.image);
        // The image passes this as its listener, so its taps reach onClickEvent, which closes the
        // screen on R.id.image.
        photoView.setOnClickListener(this);

        loadingBar = (ProgressBar) findViewById(R.id.pb_load_local);
        defaultImageRes = getIntent().getIntExtra("default_image", R.drawable.small_default);

        Bundle bundle = getIntent().getExtras();
        String remotePath = bundle.getString("remotePath");

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        // The path from the extras goes to the image loader unchanged.
        ImageLoaderManager.getInstance(this).getImageLoader().displayImage(remotePath, photoView);

    }

    @Override
    public void initViews() {
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClickEvent(final View v) {
        switch (v.getId()) {
            case R.id.image:
                finish();
                break;
            default:
                break;
        }
    }

}
