/*
 * Holds the reply to the component query: errno, the two error texts and a list of rows. The same
 * row type serves both query types, so a row either names a group or describes a component within
 * a group.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import java.util.List;

/**
 * CMSC1003 answer.
 */
public class BvscQueryComponentAndGroupResultBean {
    private int errno;
    /**
     * A null result, when the reply omits it, differs from an empty list, so a reader checks for
     * both before iterating.
     */
    private List<ResultBean> result;
    private String errstr;
    private String errstr_cn;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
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

    /**
     * A component group, or a component (component_id and component_name) of
     * component_group.
     */
    public static class ResultBean {
        /**
         * For a group listing, component_group is the value to read. For a component listing,
         * component_id and component_name describe the component. component_group and component_id
         * share their names with the fields of the defect edit request, so they can be copied
         * across.
         */
        private String component_group;
        private String component_id;
        private String component_name;

        public String getComponent_group() {
            return component_group;
        }

        public void setComponent_group(String component_group) {
            this.component_group = component_group;
        }

        public String getComponent_id() {
            return component_id;
        }

        public void setComponent_id(String component_id) {
            this.component_id = component_id;
        }

        public String getComponent_name() {
            return component_name;
        }

        public void setComponent_name(String component_name) {
            this.component_name = component_name;
        }
    }
}
