/*
 * Plain Gson data holder pairing a string id with a pname value.
 */
package com.lanravo.gson;

public class ButtonItem {
    public String id;
    public String pname;
}
