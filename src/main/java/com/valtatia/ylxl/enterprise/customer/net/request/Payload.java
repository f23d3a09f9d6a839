/*
 * Empty marker interface used as the bound for a request's callback type.
 */
package com.valtatia.ylxl.enterprise.customer.net.request;

public interface Payload {
}
