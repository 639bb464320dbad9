/*
 * Wraps one list of ExpertGroup entries; the constructor and setter keep the passed list itself,
 * and the getter hands back that same list.
 */
package com.lanravo.entity;

import java.util.ArrayList;

/**
 * 我的专家团列表
 */
public class MyExpertGroup {
    private ArrayList<ExpertGroup> list;

    public MyExpertGroup(ArrayList<ExpertGroup> list) {
        super();
        this.list = list;
    }

    public ArrayList<ExpertGroup> getList() {
        return list;
    }

    public void setList(ArrayList<ExpertGroup> list) {
        this.list = list;
    }
    
    
}
