/*
 * Callback that receives the new value written under an observed key.
 */
package com.valdania.storage;

public interface StorageObserver {
    void update(Object data);
}
