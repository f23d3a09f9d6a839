/*
 * Carries one boxed report id, which may be null; toString prints it after a fixed Chinese label.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class JianBaoMessage {
    public Long reportId;

    @Override
    public String toString() {
        return "简报消息:" + reportId;
    }
}
