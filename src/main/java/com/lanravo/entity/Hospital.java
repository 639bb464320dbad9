/*
 * Groups the SelectHospital entries that belong to one area string, keeping the list by reference.
 */
package com.lanravo.entity;

import java.util.ArrayList;

/**
 * 医院list
 */
public class Hospital 
{

    private String area;
    
    /**
     * The constructor and setter store the passed list itself, and the getter returns it, so all
     * three share one list.
     */
    private ArrayList<SelectHospital> hospital_list;

    /**
     * Either argument may be null; nothing here checks them.
     */
    public Hospital(String area, ArrayList<SelectHospital> hospital_list) {
        super();
        this.area = area;
        this.hospital_list = hospital_list;
    }
    
    

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }



    public ArrayList<SelectHospital> getHospital_list() {
        return hospital_list;
    }



    public void setHospital_list(ArrayList<SelectHospital> hospital_list) {
        this.hospital_list = hospital_list;
    }
    
    
}
