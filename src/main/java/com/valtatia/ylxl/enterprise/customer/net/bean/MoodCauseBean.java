/*
 * Holds three string lists, minuses, positives and neutral, each null until assigned.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

import java.util.ArrayList;

public class MoodCauseBean {
    public ArrayList<String> minuses;
    public ArrayList<String> positives;
    public ArrayList<String> neutral;
}
