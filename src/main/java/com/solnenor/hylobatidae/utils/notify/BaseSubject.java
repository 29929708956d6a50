/*
 * Keeps a list of observers, adds them in call order and sends each message to every registered
 * observer in that order. Each concrete observer class may join only once per subject.
 */
package com.solnenor.hylobatidae.utils.notify;

import com.solnenor.hylobatidae.bean.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题的抽象基类
 */

public abstract class BaseSubject<T extends IObserver, D extends BaseMessage> {
    protected List<T> observers = new ArrayList<>();

    /**
     * 添加观察者
     */
    public void addObserver(T observer) {

        for (T e : observers) {
            //保证观察者列表中不存在重复的观察者
            if (e.getClass().getSimpleName().equals(observer.getClass().getSimpleName())) {
                throw new ObserverException();
            }
        }
        observers.add(observer);
    }

    /**
     * 删除观察者
     */
    public void removeObserver(T observer) {

        // A new instance of a class can be added only after the instance already in the list has
        // been removed.
        observers.remove(observer);
    }

    /**
     * 删除所有的观察者
     */
    public void removeAll() {
        observers.clear();
    }

    /**
     * 发队所有观察者通知
     */
    public void notifyAllObserver(D message) {
        for (T e : observers) {
            e.update(message);
        }
    }
}
