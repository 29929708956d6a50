/*
 * Base for dispatchers: dispatch hands one message to each listener in the protected list,
 * synchronously, on the caller's thread and in list order.
 */
package com.solnenor.hylobatidae.utils.push;

import com.solnenor.hylobatidae.bean.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageDispatcher<T extends MessageListener, D extends BaseMessage> {
    protected List<T> listeners = new ArrayList<>();


    public void dispatch(D message) {
        for (T listener : listeners) {
            listener.onMessage(message);
        }
    }

}
