// Stand-in for JsBridge's handler type: native code the page calls by name with its data.
package jsbridge;

public interface BridgeHandler {
    void handle(Object data, CallBackFunction callback);
}
