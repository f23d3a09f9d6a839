package com.valtatia.ylxl.enterprise.customer.c;

import com.valtatia.ylxl.enterprise.customer.entity.TuWenYuYueEntity;

/**
 * Receives the result of ConsultBookPresenter.book: a new booking brings its order, a rebooking
 * only its id; a request that did not go through is a net error, a refusal a warning.
 */
public interface BookView {
    void onBookSuccess(long id);

    void onOrderCreated(TuWenYuYueEntity entity);

    void onNetError(String error);

    void onFatalError(String error);

    void onWarning(String warning);
}
