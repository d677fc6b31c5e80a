package net.sollavia.layer;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 视图树节点数据
 *
 */

public final class BIMTreeNode implements Parcelable {

    private int m_id; // 节点ID
    private String m_name; // 节点显示名称
    private int m_state; // 节点选择状态
    private Object m_userData; // 用户数据
    private BIMTreeNode parent; // 父节点

    /**
     * Null until setChildren is called, and null again after clear. A node rebuilt from a Parcel
     * gets a non-null, possibly empty list instead.
     */
    private ArrayList<BIMTreeNode> m_children; // 子节点

    BIMTreeNode(int id, String name, int state) {
        m_id = id;
        m_name = name;
        m_state = state;
    }

    /**
     * 设置用户所需数据
     *
     * @param object: 用户数据
     */
    public void setUserData(Object object) {
        m_userData = object;
    }

    /**
     * 获取用户自定义数据
     * @return: 用户数据
     */
    public Object getUserData() {
        return m_userData;
    }

    /**
     * 获取节点ID
     * @return 返回当前节点ID
     */
    public int getId() {
        return m_id;
    }

    /**
     * 获取节点名称
     * @return 返回当前节点名称
     */
    public String getName() {
        return m_name;
    }

    /**
     * 获取节点状态
     * @return 返回节点状态
     */
    public int getState() {
        return m_state;
    }

    /**
     * 获取当前节点的子节点
     * @return 返回当前节点的子节点
     */
    public ArrayList<BIMTreeNode> getChildren() { 
        return m_children;
    }

    /**
     * 获取当前节点的父节点
     * @return 返回当前节点的父节点
     */
    public BIMTreeNode getParent() {
        return parent;
    }

    /**
     * 设置节点ID
     * @param id 节点ID
     */
    void setId(int id) {
        m_id = id;
    }

    /**
     * 设置节点名称
     * @param name 节点名称
     */
    public void setName(String name) {
        m_name = name;
    }

    /**
     * 设置节点状态
     * @param state 节点状态
     */
    void setState(int state) {
        m_state = state;
    }

    /**
     * 设置子节点
     * @param children 子节点数组
     */
    public void setChildren(ArrayList<BIMTreeNode> children) {
        m_children = children;
    }

    /**
     * 设置父节点
     * @param parent 父节点
     */
    void setParent(BIMTreeNode parent) {
        this.parent = parent;
    }

    /**
     * 清除节点内容
     */
    void clear() {
        // User data and parent are left as they are.
        m_state = 0;
        m_id = 0;
        m_name = "";
        m_children = null;
    }

    // Parcelable
    public static final Creator<BIMTreeNode> CREATOR = new Creator<BIMTreeNode>() {
        @Override
        public BIMTreeNode createFromParcel(Parcel source) {
            return new BIMTreeNode(source);
        }

        @Override
        public BIMTreeNode[] newArray(int size) {
            return new BIMTreeNode[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order must match the read order in BIMTreeNode(Parcel): id, name, state, parent,
        // children. User data is not written, so it is null after unparceling. The parent slot is
        // always written as null; children get their parent set from the enclosing node on read.
        dest.writeInt(this.m_id);
        dest.writeString(this.m_name);
        dest.writeInt(this.m_state);
        dest.writeParcelable(null, flags);
        dest.writeList(this.m_children);
    }

    protected BIMTreeNode(Parcel in) {
        this.m_id = in.readInt();
        this.m_name = in.readString();
        this.m_state = in.readInt();
        this.parent = in.readParcelable(BIMTreeNode.class.getClassLoader());
        // The list is created before readList because readList appends into an existing list.
        this.m_children = new ArrayList<>();
        in.readList(this.m_children, BIMTreeNode.class.getClassLoader());
        for (BIMTreeNode child : this.m_children) {
            child.parent = this;
        }
    }
}
