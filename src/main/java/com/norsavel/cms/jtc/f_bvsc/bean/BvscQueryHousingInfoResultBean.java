/*
 * Holds a single-object answer: errno with errstr and errstr_cn, and one ResultBean. That bean
 * joins the flat's place (unit_sn, block, storey, units) with the owner's contact fields and the
 * flat's renovation and lock state. The class stores and returns all of these as given.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

/**
 * CMSC1011 answer: the flat and its owner.
 */
public class BvscQueryHousingInfoResultBean {
    private int errno;
    /**
     * One object, not a list; it is null until setResult runs.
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

    /**
     * renovation is "0" (before) or "1" (during/after); padlock is "0" (padlock)
     * or "1" (number lock, whose code is lock_number).
     */
    public static class ResultBean {
        /**
         * unit_sn, block, storey and units are all free text here; the class neither parses nor
         * checks any of them.
         */
        private String unit_sn;
        private String block;
        private String storey;
        private String units;
        private String title;
        private String name;
        private String phone;
        private String email;
        /**
         * Kept as the text "0" or "1" rather than a boolean, so any comparison must use the
         * string. Any other text is stored unchanged.
         */
        private String renovation;
        /**
         * The lock type decides whether lock_number is relevant. For example, with padlock "1" and
         * lock_number "4821", the number lock's code is 4821.
         */
        private String padlock;
        /**
         * Stored as a String, so a code such as "0042" keeps its leading zeros.
         */
        private String lock_number;

        public String getUnit_sn() {
            return unit_sn;
        }

        public void setUnit_sn(String unit_sn) {
            this.unit_sn = unit_sn;
        }

        public String getBlock() {
            return block;
        }

        public void setBlock(String block) {
            this.block = block;
        }

        public String getStorey() {
            return storey;
        }

        public void setStorey(String storey) {
            this.storey = storey;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getRenovation() {
            return renovation;
        }

        public void setRenovation(String renovation) {
            this.renovation = renovation;
        }

        public String getPadlock() {
            return padlock;
        }

        public void setPadlock(String padlock) {
            this.padlock = padlock;
        }

        public String getLock_number() {
            return lock_number;
        }

        public void setLock_number(String lock_number) {
            this.lock_number = lock_number;
        }
    }
}
