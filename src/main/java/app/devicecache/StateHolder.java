/*
 * Holds a lazily created CardSession; the context argument is not kept.
 */
package app.devicecache;

import android.content.Context;

import card.CardSession;

public class StateHolder {
    public CardSession state;
    public String tag = this.getClass().getSimpleName();

    public StateHolder(Context context) {
    }

    public CardSession getState() {
        if(state == null) {
            state = new CardSession();
        }
        return state;
    }

    public boolean isEmpty() {
        // True until a session exists with a non-null auth token; calling getState() alone does
        // not make it false.
        return  state == null || state.getAuthToken() == null;
    }
}
