// Stand-in for JsBridge's handler type: native code the page calls by name with its data.
package jsbridge;

public interface d {
    void a(Object data, f callback);
}
