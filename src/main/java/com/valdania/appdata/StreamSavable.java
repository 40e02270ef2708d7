/*
 * Contract for objects that write their state to an object stream and restore it from one; read
 * must consume what save wrote, in the same order.
 */
package com.valdania.appdata;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;

public interface StreamSavable {
	public void save(ObjectOutputStream os) throws IOException;

	public void read(ObjectInputStream is) throws OptionalDataException, ClassNotFoundException, IOException;
}
