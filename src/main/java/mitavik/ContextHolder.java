/*
 * Keeps one Android Context for subclasses; it stays null until setContext is called.
 */
package mitavik;

import android.content.Context;

public abstract class ContextHolder {

    public Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
