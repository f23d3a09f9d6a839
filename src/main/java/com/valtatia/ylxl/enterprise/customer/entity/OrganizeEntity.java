package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.List;

/**
 * One page of the old organization list: data.result holds the items.
 */
public class OrganizeEntity {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<ResultEntity> result;

        public List<ResultEntity> getResult() {
            return result;
        }

        public static class ResultEntity {
            private int id;
            private String title;
            // Shown through OrganiziationBean's row (activity.OrganizeAdapter); createTime in seconds.
            private String brif;
            private long createTime;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
