/*
 * One topic entry with text fields and four int flags for the solved, best, recommended and
 * essence states.
 */
package com.lanravo.entity;

public class WeightHotTopicList {

    public String id ;
    public String title ;
    public String content ;
    public String thumb ;
    public String comments ;
    public String datetime ;
    public String nickname ;
    public String user_face ;
    public int is_solve ;
    public int is_best ;
    public int is_recommend ;
    public int is_essence ;
    public String datetime_format ;
    public String typeid ;
    public String typeDesc ;
}
