/*
 * Holds the APP0049 answer, which has a status triple and one ResultBean wrapping the alert types
 * of a single location. Each TypesBean row implements MultiItemEntity, so the list can feed a
 * multi-type adapter that picks header or data layouts from getItemType. There is no logic beyond
 * getters and setters.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * APP0049 answer: the alert types of one location.
 */
public class QueryAIVAHomeLocationTypleListsResultBean {

    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * This is null until setResult is called; the type list inside it is null until setTypes is
     * called.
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

    public static class ResultBean {
        private List<TypesBean> types;

        public List<TypesBean> getTypes() {
            return types;
        }

        public void setTypes(List<TypesBean> types) {
            this.types = types;
        }

        /**
         * This is a separate class from the TypesBean in QueryAIVAHomeBasicDatasResultBean. It has
         * no type_id, but it adds verify_count and itemType, so rows of the two cannot be swapped.
         */
        public static class TypesBean implements MultiItemEntity {
            private String type_name;
            /**
             * Both counts are Strings, so arithmetic needs parsing. For example, "7" gives 7,
             * while an empty or null value throws NumberFormatException.
             */
            private String verify_count;
            private String alert_count;
            /** Row kind for the multi-type adapters: 0 the header row, 1 a data row. */
            private int itemType;

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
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
             * The adapter reads this value for each position to choose the row layout.
             */
            public int getItemType() {
                return itemType;
            }

            /**
             * itemType defaults to 0, so each data row needs setItemType(1) or it is laid out as a
             * header row.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
        }
    }
}
