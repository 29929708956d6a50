/*
 * Callback that receives one message of type T per dispatch.
 */
package com.solnenor.hylobatidae.utils.push;

import com.solnenor.hylobatidae.bean.entity.BaseMessage;

public interface MessageListener<T extends BaseMessage> {
    void onMessage(T message);
}
