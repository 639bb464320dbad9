/*
 * One ingredient entry with a type id, name, description, count and index value.
 */
package com.lanravo.entity;

public class WeightDietIngredient {
    public int type_id;
    public String name ;
    public String desc ;
    public int number ;
    public int indexValue;
}
