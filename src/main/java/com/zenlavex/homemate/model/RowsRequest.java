package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.CoreRequest;

/**
 * Base of the requests that change the user's tables with a command of CoreRequestFactory; as for
 * any BaseRequest, the rows its reply brings are saved, then the subclass and the listener answered.
 */
public abstract class RowsRequest extends BaseRequest {

    protected RowsRequest(Context context) {
        mContext = context;
    }

    /**
     * Sends the prebuilt request as it is. The subclass builds it with CoreRequestFactory and gets
     * the reply in onCommandResult.
     */
    protected void startRequest(CoreRequest coreRequest) {
        sendCommand(mContext, coreRequest);
    }
}
