/*
 * Holds a generic abstract callback whose single method receives a clicked value of type T.
 */
package im.events.listerner;

public class AltairIMListener {
    public static abstract class AltairIMListenerCallBack<T> {
        public abstract void onClick(T t);
    }
}
