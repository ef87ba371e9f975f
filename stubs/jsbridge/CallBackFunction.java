// Stand-in for JsBridge's response type: sends a handler's answer back to the page.
package jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
