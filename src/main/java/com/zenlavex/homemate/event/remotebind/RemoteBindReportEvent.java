/*
 * Reports a remote binding result split into successful RemoteBind records and BindFail records.
 * It also carries a uid and the cmd, serial and cmdType handed to BaseEvent.
 */
package com.zenlavex.homemate.event.remotebind;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

public class RemoteBindReportEvent extends BaseEvent {

    private String uid;
    private List<RemoteBind> successBinds;
    private List<BindFail> failBinds;

    /**
     * Unlike the linkage events, uid leads the argument list, and both lists are stored and
     * returned as the same objects.
     */
    public RemoteBindReportEvent(String uid, int cmd, int serial, int cmdType,
                                 List<RemoteBind> successBinds, List<BindFail> failBinds) {
        super(cmd, serial, cmdType);
        this.uid = uid;
        this.successBinds = successBinds;
        this.failBinds = failBinds;
    }

    public List<RemoteBind> getSuccessBinds() {
        return successBinds;
    }

    public List<BindFail> getFailBinds() {
        return failBinds;
    }

    @Override
    public String getUid() {
        return uid;
    }

    /**
     * BaseEvent's toString follows the closing brace.
     */
    @Override
    public String toString() {
        return "RemoteBindReportEvent{" +
                "uid='" + uid + '\'' +
                ", successBinds=" + successBinds +
                ", failBinds=" + failBinds +
                "} " + super.toString();
    }
}
