/*
 * Eager singleton MessageDispatcher for PushMessage. It adds no behaviour, so messages reach
 * whatever listeners sit in its inherited list.
 */
package com.solnenor.hylobatidae.utils.push;

import com.solnenor.hylobatidae.bean.entity.PushMessage;

public class PushDispatcher extends MessageDispatcher<MessageListener<PushMessage>,PushMessage> {
    private static final PushDispatcher instance = new PushDispatcher();

    public static PushDispatcher getInstance() {
        return instance;
    }


}
