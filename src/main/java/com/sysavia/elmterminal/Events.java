/*
 * Broadcast action names, prefixed with this interface's class name, and the keys of their extra
 * values.
 */
package com.sysavia.elmterminal;

public interface Events {
    String BROADCAST_IO_ERROR = Events.class.getName() + ".IO_ERROR";
    String EXTRA_IO_ERROR_MSG = "IO_ERROR_MSG";
    String BROADCAST_CHARACTER_RECEIVED = Events.class.getName() + ".CHARACTER_RECEIVED";
    String EXTRA_CHAR_VAL = "CHAR_VAL";
}
