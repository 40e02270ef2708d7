/*
 * Contract for a command help view that shows text lines and takes listeners for its ModeHelp,
 * AtHelp and CmndBack selections.
 */
package com.sysavia.ui;

import com.utils.Listener;

import java.util.ArrayList;

public interface CmndHelpViewInterface {    
    public void showLines(ArrayList<String> lines);
    public void setModeHelpSelectListener(Listener listener);
    public void setAtHelpSelectListener(Listener listener);
    public void setCmndBackListener(Listener listener);
}
