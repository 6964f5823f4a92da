/*
 * Gson target: by default Gson matches these field names to the JSON keys "name" and "icon".
 */
package com.torretia.gardenphotoeditor.util;

/**
 * One app of the exit screen's grid, as Gson reads it from the stored {"Apps":[...]} JSON.
 */
public class AppInfo {
    public String name;
    public String icon;
}
