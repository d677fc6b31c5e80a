/*
 * Holds the APP0046 answer for the AI home page. It has a status triple and a single ResultBean
 * with three totals plus per-type and per-location breakdowns. LocationsBean implements
 * MultiItemEntity, so its rows can go straight into a multi-type adapter from the
 * BaseRecyclerViewAdapterHelper library. That adapter reads getItemType to choose each row's
 * layout. No member computes anything; every value is stored and returned as set.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * APP0046 answer: the AI home figures for a date range.
 */
public class QueryAIVAHomeBasicDatasResultBean {

    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * The result is one object rather than a list, and it is null until setResult is called, so
     * every read of the totals needs a null check first.
     */
    private ResultBean result;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrstr() {
        return errstr;
    }

    public void setErrstr(String errstr) {
        this.errstr = errstr;
    }

    public String getErrstr_cn() {
        return errstr_cn;
    }

    public void setErrstr_cn(String errstr_cn) {
        this.errstr_cn = errstr_cn;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * verify_count, alert_count and device_count are ints that default to 0, while the counts
     * inside TypesBean and LocationsBean are Strings. A sum of the per-type counts must therefore
     * parse each one before it can be compared with alert_count.
     */
    public static class ResultBean {
        private int verify_count;
        private int alert_count;
        private int device_count;
        /**
         * types and locations are each null until set, and nothing here ties their sizes to each
         * other or to the totals.
         */
        private List<TypesBean> types;
        private List<LocationsBean> locations;

        public int getVerify_count() {
            return verify_count;
        }

        public void setVerify_count(int verify_count) {
            this.verify_count = verify_count;
        }

        public int getAlert_count() {
            return alert_count;
        }

        public void setAlert_count(int alert_count) {
            this.alert_count = alert_count;
        }

        public int getDevice_count() {
            return device_count;
        }

        public void setDevice_count(int device_count) {
            this.device_count = device_count;
        }

        public List<TypesBean> getTypes() {
            return types;
        }

        public void setTypes(List<TypesBean> types) {
            this.types = types;
        }

        public List<LocationsBean> getLocations() {
            return locations;
        }

        public void setLocations(List<LocationsBean> locations) {
            this.locations = locations;
        }

        /**
         * Alerts of one type.
         */
        public static class TypesBean {
            private String type_id;
            private String type_name;
            /**
             * This count is a String, so arithmetic needs Integer.parseInt. For example, "12"
             * gives 12, while "" or null throws NumberFormatException.
             */
            private String alert_count;

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getAlert_count() {
                return alert_count;
            }

            public void setAlert_count(String alert_count) {
                this.alert_count = alert_count;
            }
        }

        /**
         * Alerts of one location; also the header row of the list.
         */
        public static class LocationsBean implements MultiItemEntity {
            /**
             * location_name, verify_count and alert_count are all stored as text; the counts
             * follow the same parsing rule as TypesBean.alert_count.
             */
            private String location_name;
            private String verify_count;
            private String alert_count;
            /** Row kind for the multi-type adapters: 0 the header row, 1 a data row. */
            private int itemType;

            public String getLocation_name() {
                return location_name;
            }

            public void setLocation_name(String location_name) {
                this.location_name = location_name;
            }

            public String getVerify_count() {
                return verify_count;
            }

            public void setVerify_count(String verify_count) {
                this.verify_count = verify_count;
            }

            public String getAlert_count() {
                return alert_count;
            }

            public void setAlert_count(String alert_count) {
                this.alert_count = alert_count;
            }

            /**
             * The multi-type adapter calls this method for each position to pick a layout, and it
             * returns the stored value unchanged.
             */
            public int getItemType() {
                return itemType;
            }

            /**
             * itemType is a primitive int defaulting to 0, so any row left without setItemType(1)
             * is laid out as a header row.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
        }
    }
}
