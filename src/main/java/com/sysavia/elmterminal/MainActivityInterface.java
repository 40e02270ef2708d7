/*
 * Screen switches and user messages that the composer asks the activity for.
 */
package com.sysavia.elmterminal;

public interface MainActivityInterface {
    void showBTSelect();
    void showHelp();
    void showTerm();
    void displayMessage(String txt);
}
