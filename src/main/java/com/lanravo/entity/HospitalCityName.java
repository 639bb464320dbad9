/*
 * Mutable entry for one city name in a hospital city picker. It holds three strings and a boxed
 * Boolean, all set by one constructor and each exposed through a getter and setter.
 */
package com.lanravo.entity;

public class HospitalCityName {
    private String name;
    /**
     * is_hot is a string, while is_hot_city_list below is a Boolean, so the two flags are read
     * differently by callers.
     */
    private String is_hot;
    private String first_letter_item;
    /**
     * Boxed Boolean that may be null; unboxing a null in a condition throws NullPointerException.
     */
    private Boolean is_hot_city_list;
    /**
     * Takes name, is_hot, first_letter_item and is_hot_city_list in that order, with no checks on
     * any of them.
     */
    public HospitalCityName(String name, String is_hot,
            String first_letter_item, Boolean is_hot_city_list) {
        super();
        this.name = name;
        this.is_hot = is_hot;
        this.first_letter_item = first_letter_item;
        this.is_hot_city_list = is_hot_city_list;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getIs_hot() {
        return is_hot;
    }
    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }
    public String getFirst_letter_item() {
        return first_letter_item;
    }
    public void setFirst_letter_item(String first_letter_item) {
        this.first_letter_item = first_letter_item;
    }
    public Boolean getIs_hot_city_list() {
        return is_hot_city_list;
    }
    public void setIs_hot_city_list(Boolean is_hot_city_list) {
        this.is_hot_city_list = is_hot_city_list;
    }
    
    
}
