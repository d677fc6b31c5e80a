/*
 * Holds a list answer of documents, each ResultBean giving a doc_id, doc_name and doc_path,
 * alongside errno, errstr and errstr_cn. The class stores and returns all of these without change.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import java.util.List;

/**
 * CMSC1017 answer: the documents of the flat. doc_path is relative to
 * NetApi.IMG_SHOW_URL.
 */
public class QueryDocumentResultBean {
    private int errno;
    /**
     * Null until setResult runs; the list given is stored as the same reference.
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
     * One document.
     */
    public static class ResultBean {
        private String doc_id;
        private String doc_name;
        /**
         * Held exactly as received, with no prefix added here, so any full address must be built
         * by the reader from the base named above.
         */
        private String doc_path;

        public String getDoc_id() {
            return doc_id;
        }

        public void setDoc_id(String doc_id) {
            this.doc_id = doc_id;
        }

        public String getDoc_name() {
            return doc_name;
        }

        public void setDoc_name(String doc_name) {
            this.doc_name = doc_name;
        }

        public String getDoc_path() {
            return doc_path;
        }

        public void setDoc_path(String doc_path) {
            this.doc_path = doc_path;
        }
    }
}
