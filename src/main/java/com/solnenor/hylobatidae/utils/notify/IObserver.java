package com.solnenor.hylobatidae.utils.notify;

import com.solnenor.hylobatidae.bean.entity.BaseMessage;

/**
 * 观察者接口
 */
public interface IObserver<T extends BaseMessage> {
    /**
     * 观察者的更新方法
     */
    void update(T t);
}
