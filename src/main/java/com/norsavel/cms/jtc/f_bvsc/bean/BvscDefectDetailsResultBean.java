/*
 * Holds the response for one case's details: errno, errstr and errstr_cn at the top, and a
 * ResultBean with the case fields. ResultBean nests three types: MilestonesBean with milestone
 * timestamps as strings, ActionBean with string flags saying which edit actions apply, and a list
 * of ItemsBean entries, each with a status, check_id and component_group. Nothing is parsed or
 * checked here, so date formats and flag values are left to whoever reads them.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import java.util.List;

/**
 * 案例详细模块
 */
public class BvscDefectDetailsResultBean {


    /**
     * errno : 0
     * errstr : 更新报修时间成功
     * errstr_cn : 更新报修时间成功
     */

    private int errno;
    /**
     * Null if the response has no result object. The sample above shows only errno and the
     * messages.
     */
    private ResultBean result;
    private String errstr;
    private String errstr_cn;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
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

    public static class ResultBean {
        private MilestonesBean milestones;
        private String case_sn;
        private String owner_name;
        private String unit_sn;
        private String remarks;
        private String status;//案例状态
        /**
         * Appointment date, start time and end time are three separate strings, with no check that
         * start precedes end.
         */
        private String appt_date;
        private String appt_end_time;
        private String appt_start_time;
        /**
         * Null when the JSON has no action object, and then no flag can be read.
         */
        private ActionBean action;
        /**
         * Null when the key is absent; an empty array gives an empty list.
         */
        private List<ItemsBean> items;
        private String unit_id;

        public String getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCase_sn() {
            return case_sn;
        }

        public void setCase_sn(String case_sn) {
            this.case_sn = case_sn;
        }

        public MilestonesBean getMilestones() {
            return milestones;
        }

        public void setMilestones(MilestonesBean milestones) {
            this.milestones = milestones;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public void setOwner_name(String owner_name) {
            this.owner_name = owner_name;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }


        public ActionBean getAction() {
            return action;
        }

        public void setAction(ActionBean action) {
            this.action = action;
        }

        public String getUnit_sn() {
            return unit_sn;
        }

        public void setUnit_sn(String unit_sn) {
            this.unit_sn = unit_sn;
        }

        public String getAppt_date() {
            return appt_date;
        }

        public void setAppt_date(String appt_date) {
            this.appt_date = appt_date;
        }

        public String getAppt_end_time() {
            return appt_end_time;
        }

        public void setAppt_end_time(String appt_end_time) {
            this.appt_end_time = appt_end_time;
        }

        public String getAppt_start_time() {
            return appt_start_time;
        }

        public void setAppt_start_time(String appt_start_time) {
            this.appt_start_time = appt_start_time;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Each milestone is a raw string. The sample shows unset milestones as empty strings,
         * while a key missing from the JSON leaves null, so an unset milestone may be either.
         */
        public static class MilestonesBean {
            /**
             * reported_date : 2018-4-28 17:18
             * acknowledged_date : 2018-4-28 17:18
             * est_compl_date : 2018-6-28 17:18
             * act_compl_date :
             * ori_compl_date :
             * access_date :
             * inspection_date : 2018-7-27 16:05
             * verification_date : 2018-7-27 16:05
             */

            private String reported_date;
            private String acknowledged_date;
            private String est_compl_date;
            private String act_compl_date;
            private String ori_compl_date;
            private String access_date;
            private String inspection_date;
            private String verification_date;

            public String getAcknowledged_date() {
                return acknowledged_date;
            }

            public void setAcknowledged_date(String acknowledged_date) {
                this.acknowledged_date = acknowledged_date;
            }

            public String getEst_compl_date() {
                return est_compl_date;
            }

            public void setEst_compl_date(String est_compl_date) {
                this.est_compl_date = est_compl_date;
            }

            public String getAct_compl_date() {
                return act_compl_date;
            }

            public void setAct_compl_date(String act_compl_date) {
                this.act_compl_date = act_compl_date;
            }

            public String getOri_compl_date() {
                return ori_compl_date;
            }

            public void setOri_compl_date(String ori_compl_date) {
                this.ori_compl_date = ori_compl_date;
            }

            public String getAccess_date() {
                return access_date;
            }

            public void setAccess_date(String access_date) {
                this.access_date = access_date;
            }

            public String getInspection_date() {
                return inspection_date;
            }

            public void setInspection_date(String inspection_date) {
                this.inspection_date = inspection_date;
            }

            public String getVerification_date() {
                return verification_date;
            }

            public void setVerification_date(String verification_date) {
                this.verification_date = verification_date;
            }

            public String getReported_date() {
                return reported_date;
            }

            public void setReported_date(String reported_date) {
                this.reported_date = reported_date;
            }
        }

        /**
         * Flags are Strings even where the sample shows bare numbers. A numeric JSON value such as
         * 1 lands here as "1", so comparisons must use the string, not an int.
         */
        public static class ActionBean {
            /**
             * inspect_date_edit : 1
             * case_edit : 0
             * case_close : 0
             */
            private String access_date_edit; //1 预约时间
            private String case_close;//1 关闭案例按钮
            private String inspect_date_edit;//点击编辑时间 按钮  1 编辑时间
            private String case_edit;   //1 编辑维修明细

            public String getCase_close() {
                return case_close;
            }

            public void setCase_close(String case_close) {
                this.case_close = case_close;
            }

            public String getInspect_date_edit() {
                return inspect_date_edit;
            }

            public void setInspect_date_edit(String inspect_date_edit) {
                this.inspect_date_edit = inspect_date_edit;
            }

            public String getCase_edit() {
                return case_edit;
            }

            public void setCase_edit(String case_edit) {
                this.case_edit = case_edit;
            }

            public String getAccess_date_edit() {
                return access_date_edit;
            }

            public void setAccess_date_edit(String access_date_edit) {
                this.access_date_edit = access_date_edit;
            }
        }

        /**
         * One entry per checked item. status holds free text such as Verified, and component_group
         * does not appear in the sample, so it may stay null.
         */
        public static class ItemsBean {
            /**
             * status : Verified
             * check_id : DH2018061900808
             */
            private String status;
            private String check_id;
            private String component_group;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getComponent_group() {
                return component_group;
            }

            public void setComponent_group(String component_group) {
                this.component_group = component_group;
            }

            public String getCheck_id() {
                return check_id;
            }

            public void setCheck_id(String check_id) {
                this.check_id = check_id;
            }
        }
    }
}
