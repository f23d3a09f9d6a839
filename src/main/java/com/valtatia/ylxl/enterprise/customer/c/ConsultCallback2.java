package com.valtatia.ylxl.enterprise.customer.c;

/**
 * Receives the result of ReservationRepository.reserve: the new order id (-1 for a rebooking).
 */
public interface ConsultCallback2 {
    void onReserved(long orderId);

    void onReserveFailed(String errorStr);
}
