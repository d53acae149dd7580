// Stand-in for the common library's StatusEvent (not served here): the event and its two values.
package com.drabetro.common;

public class StatusEvent {
    public final int type;
    public final int status;

    public StatusEvent(int type, int status) {
        this.type = type;
        this.status = status;
    }
}
