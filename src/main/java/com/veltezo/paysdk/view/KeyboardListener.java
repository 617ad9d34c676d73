/*
 * Receives the keyboard's whole input text after each key press, not just the key that was
 * pressed.
 */
package com.veltezo.paysdk.view;

public interface KeyboardListener {

    void onKeyboardClicked(String numberString);
}
