package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.AppUserLockAuth;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

/**
 * Receives the result of a door-lock authorisation with the lock's authorisations (null when the
 * request failed).
 */
public abstract class BaseEventListener extends OnDataListener<List<AppUserLockAuth>> {

    /**
     * authorizeActions is null when the result comes through onResultReturn, which passes no data.
     */
    public abstract void onAuthResult(BaseEvent baseEvent, List<AppUserLockAuth> authorizeActions);

    @Override
    public void onDataResult(BaseEvent baseEvent, List<AppUserLockAuth> data) {
        // Only forwards the data, so null from OnDataListener arrives here unchanged.
        onAuthResult(baseEvent, data);
    }
}
