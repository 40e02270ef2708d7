/*
 * Holds one command row. toString pads cmnd with spaces to 17 characters, then appends descr, so
 * "ATZ" gets 14 spaces.
 */
package com.valdania.service.sqlite;

public class ElmCmndRecord {
    public String cmnd;
    public String type;
    public String descr;
    @Override
        public String toString() {
            String res = cmnd; 
            for (int i = 0; i < 17 - cmnd.length(); i++)
                res += " ";
            return res + descr;
        }
}
