package com.valtatia.ylxl.enterprise.customer.fragment;

import android.view.View;

import com.valtatia.ylxl.enterprise.customer.entity.InformationbannersEntity;

/**
 * Click on ZXFragment's banner: opens the banner's article the way a list row does, remembering
 * that the banner was the source.
 */
class BannerClickListener implements View.OnClickListener {

    private final ZXFragment fragment;
    private final InformationbannersEntity banner;

    BannerClickListener(ZXFragment fragment, InformationbannersEntity banner) {
        this.fragment = fragment;
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        fragment.isBannerClicked = true;
        fragment.detailUrl = banner.getUrl();
        fragment.infoId = banner.getInfoId();
        fragment.currentCatalogName = fragment.catalogName;
        fragment.visitService.recordVisit(fragment.infoId, 1, fragment);
    }
}
