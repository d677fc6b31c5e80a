/*
 * Holds the APP0048 answer, which has a status triple and one ResultBean with separate camera and
 * model-server lists. Both row types implement MultiItemEntity, so each list can feed a multi-type
 * adapter that chooses a row layout from getItemType. Both also keep online status as a String,
 * and no member computes or checks anything.
 */
package com.norsavel.cms.jtc.f_cctvai.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * APP0048 answer: cameras and model servers.
 */
public class QueryAIVAHomeDeviceListsResultBean {

    private int errno;
    private String errstr;
    private String errstr_cn;
    /**
     * This is null until setResult is called, so code must check it before reading either list.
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
     * cameras and servers are independent lists; each is null until set, and nothing here requires
     * them to be the same size or ordered in any way.
     */
    public static class ResultBean {
        private List<CamerasBean> cameras;
        private List<ServersBean> servers;

        public List<CamerasBean> getCameras() {
            return cameras;
        }

        public void setCameras(List<CamerasBean> cameras) {
            this.cameras = cameras;
        }

        public List<ServersBean> getServers() {
            return servers;
        }

        public void setServers(List<ServersBean> servers) {
            this.servers = servers;
        }

        public static class CamerasBean implements MultiItemEntity {
            /**
             * This is the camera's display name, kept as received.
             */
            private String camera_name;
            /** "1" online, "2" offline. */
            private String online_status;
            /** Row kind for the multi-type adapters: 0 the header row, 1 a data row. */
            private int itemType;

            public String getCamera_name() {
                return camera_name;
            }

            public void setCamera_name(String camera_name) {
                this.camera_name = camera_name;
            }

            /**
             * This returns a String, so the online test is "1".equals(value). Comparing it with
             * the int 1, or with == against a new String, would not match, and a null value is
             * neither online nor offline.
             */
            public String getOnline_status() {
                return online_status;
            }

            public void setOnline_status(String online_status) {
                this.online_status = online_status;
            }

            /**
             * The adapter reads this value to pick a layout. Because it defaults to 0, a camera
             * row left without setItemType(1) is laid out as a header.
             */
            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
        }

        public static class ServersBean implements MultiItemEntity {
            private String server_name;
            /** "1" online, "2" offline. */
            private String online_status;
            /** Row kind for the multi-type adapters: 0 the header row, 1 a data row. */
            private int itemType;

            /**
             * This is the server's display name, kept as received.
             */
            public String getServer_name() {
                return server_name;
            }

            public void setServer_name(String server_name) {
                this.server_name = server_name;
            }

            /**
             * As with cameras, this status is the text "1" or "2". It differs from the int status
             * in QueryAIServerResultBean, so values from the two answers need converting before
             * comparison.
             */
            public String getOnline_status() {
                return online_status;
            }

            public void setOnline_status(String online_status) {
                this.online_status = online_status;
            }

            public int getItemType() {
                return itemType;
            }

            /**
             * Data rows need setItemType(1); a row left at the default of 0 is treated as a header
             * row.
             */
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
        }
    }
}
