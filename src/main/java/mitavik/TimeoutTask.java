/*
 * Fires on CardGuard's main-thread handler after startTimeout's delay and releases the tag it was
 * created with.
 */
package mitavik;

import com.belrevo.android.libsupremaac.utils.Logger;

public class TimeoutTask extends CardGuard.GuardTask {
    private final CardGuard guard;
    public TimeoutTask(CardGuard in, String tag) {
        // This qualified super call supplies the enclosing CardGuard that the inner GuardTask
        // class needs.
        in.super(tag);
        guard=in;
    }
    @Override
    public void run() {
        Logger.logDebug(CardGuard.TAG, "call releaseGuard");
        CardGuard.getInstance().release(tag);
    }
}
