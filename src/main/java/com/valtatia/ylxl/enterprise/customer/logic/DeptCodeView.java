package com.valtatia.ylxl.enterprise.customer.logic;

import com.valtatia.ylxl.enterprise.customer.entity.GetCodeCompleteDeptEntity;

/**
 * Receives the enterprise and department found by an enterprise code, or the reason none was
 * found (PerfectInfoemationDeCodeActivity).
 */
public interface DeptCodeView {
    void onDeptFound(GetCodeCompleteDeptEntity deptEntity);

    void onDeptError(String error);
}
