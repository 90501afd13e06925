/*
 * A callback that receives an int status code.
 */
package mitavik;

public interface StatusListener {

    void onStatus(int status);
}
