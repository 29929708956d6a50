/*
 * Part of the stand-in for the app's backend (www.api.example): a refusal a route throws. The
 * server answers it as an envelope with state 400 and this Chinese message, which the app toasts.
 */
package com.solnenor.hylobatidae.stubserver;

final class ApiError extends RuntimeException {

    final int state;

    ApiError(String msg) {
        this(400, msg);
    }

    ApiError(int state, String msg) {
        super(msg);
        this.state = state;
    }
}
