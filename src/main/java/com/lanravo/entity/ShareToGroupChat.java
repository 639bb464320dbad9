/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.lanravo.entity;

public class ShareToGroupChat {

}
