/*
 * Tags for finding and registering fragments with the main view.
 */
package com.sysavia.elmterminal;

public interface Tags {
    String VIEW_CMND = "cmnd_help_view";
    String VIEW_HELP_MENU = "help_menu_view";
}
