/*
 * Callback interface that reports the outcome of a connection as one integer result.
 */
package im.events;

public interface RongImConnectListerner {
    void onConnectResult(int result);
}
