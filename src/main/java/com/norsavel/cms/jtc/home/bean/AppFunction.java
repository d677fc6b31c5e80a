/*
 * Plain holder for one app function entry: an id and a pending-item count kept as strings, and a
 * name and an icon kept as int values, all set and read through getters and setters with no
 * checks.
 */
package com.norsavel.cms.jtc.home.bean;

public class AppFunction {
	
	//功能id
	private String function_id;

    //功能名称
    private int function_name;

    //待办事项数目
    private String function_msg_num;

	//功能图标
	private int function_icon;

	public String getFunction_id() {
		return function_id;
	}

	public void setFunction_id(String function_id) {
		this.function_id = function_id;
	}

    public int getFunction_name() {
        return function_name;
    }

    public void setFunction_name(int function_name) {
        this.function_name = function_name;
    }

    public String getFunction_msg_num() {
        return function_msg_num;
    }

    public void setFunction_msg_num(String function_msg_num) {
        this.function_msg_num = function_msg_num;
    }

    public int getFunction_icon() {
		return function_icon;
	}

	public void setFunction_icon(int function_icon) {
		this.function_icon = function_icon;
	}

	@Override
	public String toString() {
		// String fields are printed in single quotes and int fields bare, so a null string appears
		// as 'null' while an unset int shows 0.
		return "AppFunction{" +
				"function_id='" + function_id + '\'' +
				", function_name=" + function_name +
				", function_msg_num='" + function_msg_num + '\'' +
				", function_icon=" + function_icon +
				'}';
	}
}
