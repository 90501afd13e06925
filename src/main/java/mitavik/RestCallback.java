package mitavik;

/**
 * Callback type that RestApiRequest.initialize takes; callers pass null.
 */
public interface RestCallback {
}
