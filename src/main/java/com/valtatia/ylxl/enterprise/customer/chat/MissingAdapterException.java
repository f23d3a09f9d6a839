/*
 * Unchecked exception whose message says no BaseMessageAdapter was set.
 */
package com.valtatia.ylxl.enterprise.customer.chat;

public class MissingAdapterException extends RuntimeException {
    public MissingAdapterException() {
        super("没有设置BaseMessageAdapter!");
    }
}
