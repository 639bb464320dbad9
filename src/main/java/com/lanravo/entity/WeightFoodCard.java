/*
 * Card for one food: id, name, image and description, its nutrition entries, and its partner
 * foods, each partner carrying recommended recipe ids and names. Every nested class is non-static
 * and needs an enclosing WeightFoodCard.
 */
package com.lanravo.entity;

import java.util.ArrayList;
import java.util.List;

public class WeightFoodCard {

    public String food_id;
    public String name;
    public String imgUrl;
    public String desc;

    public List<WeightFoodNutrition> nutritionList = new ArrayList<WeightFoodNutrition>();
    public List<WeightFoodPartner> bestPartnerList = new ArrayList<WeightFoodPartner>();

    public class WeightFoodNutrition {

        public String nutrition_id;
        public String name;
        public String weight;
    }

    public class WeightFoodPartner {

        public String food_id;
        public String name;
        public String imgUrl;
        public List<WeightFoodPartnerDetails> recommendCookBook = new ArrayList<WeightFoodPartnerDetails>();
    }

    public class WeightFoodPartnerDetails {

        public String cookBook_id;
        public String name;
    }
}
