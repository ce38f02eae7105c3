package cn.tellazo.user;

import java.util.List;

/**
 * 可扩展的帮助方法
 */

public interface ExpandableHelpMethod<T> {

    /**
     * 传入一个对象
     *
     * @param listener 对象
     */
    void setListener(Object listener);

    /**
     * 刷新数据
     *
     * @param data 数据
     */
    void setRefreshData(List<T> data);

    /**
     * 读取刷新加载更多的数据
     *
     * @param data 数据
     */
    void setLoadMoveData(List<T> data);

    /**
     * 在指定位置插入新的数据
     *
     * @param data 需要添加的数据
     */
    void insertDataByPosition(int position, List<T> data);


    /**
     * Counterpart of insertDataByPosition: takes the same position and list arguments.
     */
    void removeDataByPosition(int position, List<T> data);
}
