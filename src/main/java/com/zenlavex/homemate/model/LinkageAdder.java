/*
 * Adds a linkage with command 205. LinkageTool turns the condition and output lists into JSON
 * arrays in add form, and these are sent to gateway uid with the user and linkage name. The
 * reply's uid and result go to the subclass's abstract callback.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.LinkageTool;

import org.json.JSONException;

import java.util.List;

/**
 * Adds a linkage with its conditions and outputs (cmd 205); the reply, an AddLinkageEvent, brings
 * their new rows, which are saved.
 */
public abstract class LinkageAdder extends BaseRequest {
    public static final int CMD_ADD_LINKAGE = 205;

    public LinkageAdder(Context context) {
        mContext = context;
    }

    public abstract void onAddLinkageResult(String uid, int result);

    public void addLinkage(String uid, String userName, String linkageName, List<LinkageCondition> conditions,
                           List<LinkageOutput> outputs) {
        try {
            sendCommand(mContext, uid, CMD_ADD_LINKAGE, "userName", userName, "linkageName", linkageName,
                    "linkageConditionAddList", LinkageTool.getLinkageConditionJsonArray(conditions, LinkageTool.ADD_LINKAGE),
                    "linkageOutputAddList", LinkageTool.getLinkageOutputJsonArray(outputs, LinkageTool.ADD_LINKAGE));
        } catch (JSONException e) {
            // A JSONException from LinkageTool is thrown while the arguments are built, before
            // sendCommand runs, so nothing is sent; it reaches the caller unchecked as an
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onAddLinkageResult(event.getUid(), event.getResult());
    }
}
