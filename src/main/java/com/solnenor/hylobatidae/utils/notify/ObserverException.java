/*
 * Unchecked exception thrown by BaseSubject.addObserver when a class is registered twice. Its
 * message and string form are both the fixed text.
 */
package com.solnenor.hylobatidae.utils.notify;

/**
 * 重复添加观察者异常
 */

public class ObserverException extends RuntimeException {
    private static final String TAG = "ObserverException: Observer already exist in the Subject,you had remove it before quit";

    public ObserverException() {
        super(TAG);
    }

    @Override
    public String getMessage() {
        return TAG;
    }

    @Override
    public String toString() {
        return TAG;
    }
}
