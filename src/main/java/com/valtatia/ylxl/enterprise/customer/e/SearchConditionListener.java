package com.valtatia.ylxl.enterprise.customer.e;

import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;

import java.util.ArrayList;

/**
 * Told the outcome of SearchService.searchDocs: one page of consultants with the total count and
 * the page number, or an error message.
 */
public interface SearchConditionListener {

    void onDocsLoaded(ArrayList<FindDocInfo> list, int total, int pageIndex);

    void onLoadFailed(String errorMsg);
}
