/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.valtatia.ylxl.enterprise.customer.util;

public class AppException extends RuntimeException {
    public AppException(String msg) {
        super(msg);
    }
}
