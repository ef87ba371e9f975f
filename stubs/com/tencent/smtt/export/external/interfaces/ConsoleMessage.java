// Stand-in for Tencent X5's ConsoleMessage: a page console message, read off the system one.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    String message();
}
