/*
 * Holds one task item as five public string fields, with no methods, defaults or checks.
 */
package com.lanravo.entity;

public class ADTaskDetailItem
{
    public String id;
    public String title;
    public String desc;
    public String url;
    public String buttom;
    
}
