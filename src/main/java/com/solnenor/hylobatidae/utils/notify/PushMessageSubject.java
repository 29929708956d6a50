/*
 * Single shared subject for PushMessage observers. It has no members of its own and relies
 * entirely on the BaseSubject list logic.
 */
package com.solnenor.hylobatidae.utils.notify;

import com.solnenor.hylobatidae.bean.entity.PushMessage;

public class PushMessageSubject extends BaseSubject<IObserver<PushMessage>, PushMessage> {
    private static final PushMessageSubject instance = new PushMessageSubject();

    public static PushMessageSubject getInstance() {
        return instance;
    }

}
