/*
 * Groups the nested classes of a meal plan: a meal has a main and an extra dish list, each dish
 * list holds foods, and each food lists partner foods. These nested classes are non-static, so
 * creating one needs an enclosing WeightDietAll instance.
 */
package com.lanravo.entity;

import java.util.ArrayList;
import java.util.List;

public class WeightDietAll {

    public class WeightDietAllMeal {

        public String meal_name;
        public int meal_id;

        public WeightDietMeal main = new WeightDietMeal();
        public WeightDietMeal extra = new WeightDietMeal();
    }

    public class WeightDietMeal {

        public String name;
        public int meal_id;

        public List<WeightDietMealFood> foodList = new ArrayList<WeightDietMealFood>();
    }

    public class WeightDietMealFood {

        public String food_id;
        public String name;
        public String imgUrl;

        public List<WeightDietMealFoodPartner> bestPartnerList = new ArrayList<WeightDietMealFoodPartner>();
    }

    public class WeightDietMealFoodPartner {

        public String food_id;
        public String name;
    }
}
