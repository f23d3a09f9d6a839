package com.valtatia.ylxl.enterprise.customer.presenter;

import com.valtatia.ylxl.enterprise.customer.entity.OrganizeEntity;

/**
 * Receives one page of a department's organization items from OrganizeService.
 */
public interface OrganizeView {
    void onOrganizeLoaded(OrganizeEntity organizeEntity, int sizeCount, int pageNum);

    void onError(String msg);
}
