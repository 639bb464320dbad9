/*
 * A recipe with id, name, image and description, a list of ingredient entries (id, weight and
 * name), and a list of practice strings.
 */
package com.lanravo.entity;

import java.util.ArrayList;
import java.util.List;

public class WeightFoodDetails {

    public String cookBook_id;
    public String name;
    public String imgUrl;
    public String desc;

    public List<WeightFoodBurdenight> burdeningList = new ArrayList<WeightFoodBurdenight>();
    public List<String> practice = new ArrayList<String>();

    public class WeightFoodBurdenight {

        public String burdening_id;
        public String weight;
        public String name;
    }
}
