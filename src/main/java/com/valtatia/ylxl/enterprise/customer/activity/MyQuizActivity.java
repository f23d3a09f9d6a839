/*
 * Empty class with no fields or methods.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

public class MyQuizActivity {
}
