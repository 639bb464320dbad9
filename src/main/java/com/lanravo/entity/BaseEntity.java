/*
 * Empty Serializable base class, so subclasses can be serialized without declaring the interface
 * themselves.
 */
package com.lanravo.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable{
}
