/*
 * Declares an empty public class with no fields, methods or supertype.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

public class QuizActivity
{
}
