// Stand-in for QMUI's dialog-action holder: c.a_2 is the listener an action button calls.
package com.qmuiteam.qmui.widget.dialog;

public class c {
    public interface a_2 {
        void a(b dialog, int index);
    }
}
