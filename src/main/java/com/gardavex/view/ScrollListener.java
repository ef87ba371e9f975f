/*
 * Interface for receiving scroll events: up, down, and each step's dx and dy offsets.
 */
package com.gardavex.view;

public interface ScrollListener {
    void onScrollUp();

    void onScrolled(int dx, int dy);

    void onScrollDown();
}
