/*
 * Changes a linkage in one command 206 message: a new name plus three pairs of condition and
 * output lists, for adding, deleting and modifying, each converted by LinkageTool. The linkage id
 * is kept in a field because the callback reports it with the reply's result instead of reading it
 * from the event.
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
 * Renames a linkage and adds, deletes and changes its conditions and outputs (cmd 206); the reply,
 * a SetLinkageEvent, brings the changed rows, which are saved.
 */
public abstract class LinkageSetter extends BaseRequest {
    public static final int CMD_SET_LINKAGE = 206;
    private String mLinkageId;

    public LinkageSetter(Context context) {
        mContext = context;
    }

    public abstract void onSetLinkageResult(String linkageId, int result);

    public void setLinkage(String uid, String userName, String linkageId, String linkageName,
                           List<LinkageCondition> addConditions, List<LinkageOutput> addOutputs,
                           List<LinkageCondition> delConditions, List<LinkageOutput> delOutputs,
                           List<LinkageCondition> modifyConditions, List<LinkageOutput> modifyOutputs) {
        // Set before sending, so it is already in place when the reply arrives and onCommandResult
        // reads it.
        mLinkageId = linkageId;
        try {
            // All six arrays are built before the command goes out, each list with the mode that
            // matches its key: the Add lists use ADD_LINKAGE, the Delete lists DELETE_LINKAGE and
            // the Modify lists MODIFY_LINKAGE.
            sendCommand(mContext, uid, CMD_SET_LINKAGE, "userName", userName, "linkageId", linkageId, "linkageName", linkageName,
                    "linkageConditionAddList", LinkageTool.getLinkageConditionJsonArray(addConditions, LinkageTool.ADD_LINKAGE),
                    "linkageOutputAddList", LinkageTool.getLinkageOutputJsonArray(addOutputs, LinkageTool.ADD_LINKAGE),
                    "linkageConditionDeleteList", LinkageTool.getLinkageConditionJsonArray(delConditions, LinkageTool.DELETE_LINKAGE),
                    "linkageOutputDeleteList", LinkageTool.getLinkageOutputJsonArray(delOutputs, LinkageTool.DELETE_LINKAGE),
                    "linkageConditionModifyList", LinkageTool.getLinkageConditionJsonArray(modifyConditions, LinkageTool.MODIFY_LINKAGE),
                    "linkageOutputModifyList", LinkageTool.getLinkageOutputJsonArray(modifyOutputs, LinkageTool.MODIFY_LINKAGE));
        } catch (JSONException e) {
            // Any JSONException from the six conversions surfaces unchecked and nothing is sent,
            // though mLinkageId is already set.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        onSetLinkageResult(mLinkageId, event.getResult());
    }
}
