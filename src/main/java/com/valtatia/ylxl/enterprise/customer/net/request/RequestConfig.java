package com.valtatia.ylxl.enterprise.customer.net.request;

/**
 * 请求配置的标记接口
 */
public interface RequestConfig {
}
