package unnamed;

/**
 * Result callback.
 */
public interface Callback {

    /**
     * Called on result.
     *
     * @param targetId target identifier
     * @param code result code
     * @param data string data
     */
    void onResult(int targetId, int code, String data);
}
