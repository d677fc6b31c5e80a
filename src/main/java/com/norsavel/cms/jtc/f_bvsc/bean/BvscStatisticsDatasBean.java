/*
 * Holds one chart's worth of statistics for a project: axis captions, legend, titles, a class_name
 * tag and a list of labelled points. Each StatisticsListBean pairs an x-axis label with an integer
 * y value. The list keeps the order in which the points arrive, as in the four case states of the
 * sample.
 */
package com.norsavel.cms.jtc.f_bvsc.bean;

import java.util.List;

/**
 * @description 大事件-统计分析-查询统计数据接口-返回值
 */
public class BvscStatisticsDatasBean {

    /**
     * project_id : 14649082745896
     * project_name : 工号3
     * class_name : guide
     * Xtext : 案件状态
     * Ytext : 数量（件）
     * legend : 大事件
     * subtitle :
     * title :
     * statistics_list : [{"xlist":"未受理","ylist":0},{"xlist":"已受理","ylist":0},{"xlist":"施工中","ylist":0},{"xlist":"已完成","ylist":0}]
     */

    private String project_id;
    private String project_name;
    private String class_name;
    /**
     * Capitalised to match the key "Xtext" exactly. The setter can assign it without this. because
     * its parameter name differs only in case.
     */
    private String Xtext;
    private String Ytext;
    private String legend;
    private String subtitle;
    private String title;
    /**
     * Null when the key is absent; an empty JSON array yields an empty list instead.
     */
    private List<StatisticsListBean> statistics_list;

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getXtext() {
        return Xtext;
    }

    public void setXtext(String xtext) {
        Xtext = xtext;
    }

    public String getYtext() {
        return Ytext;
    }

    public void setYtext(String ytext) {
        Ytext = ytext;
    }

    public String getLegend() {
        return legend;
    }

    public void setLegend(String legend) {
        this.legend = legend;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<StatisticsListBean> getStatistics_list() {
        return statistics_list;
    }

    public void setStatistics_list(List<StatisticsListBean> statistics_list) {
        this.statistics_list = statistics_list;
    }

    public static class StatisticsListBean {
        /**
         * xlist : 未受理
         * ylist : 0
         */

        private String xlist;
        /**
         * Unlike the string counts in the guide-data reply, ylist is an int, so a point without a
         * y value reads as 0 rather than null.
         */
        private int ylist;

        public String getXlist() {
            return xlist;
        }

        public void setXlist(String xlist) {
            this.xlist = xlist;
        }

        public int getYlist() {
            return ylist;
        }

        public void setYlist(int ylist) {
            this.ylist = ylist;
        }
    }
}
