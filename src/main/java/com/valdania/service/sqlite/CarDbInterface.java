/*
 * Lookups for picking a car in steps: makes, then the years for a make, then the models.
 */
package com.valdania.service.sqlite;

import java.util.ArrayList;

public interface CarDbInterface {

    public ArrayList<String> getMakes();
    public ArrayList<String> getYears(String make);
    public ArrayList<String> getModels(String make, String year);
}
