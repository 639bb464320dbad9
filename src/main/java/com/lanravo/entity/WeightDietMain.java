/*
 * Diet page data: conceived date, meal type, ingredient total, advice texts, a nutrition tip, and
 * ingredient and meal lists that reuse WeightDietAll.WeightDietAllMeal.
 */
package com.lanravo.entity;

import java.util.ArrayList;
import java.util.List;

public class WeightDietMain {
    public long conceivedDate;
    public String mealType;
    public int ingredientTotal;
    public String calorieExtractAdvice;
    public String adviceDesc;
    public WeightNutritionTrip nutritionKnowledge;

    public List<WeightDietIngredient> ingredientList = new ArrayList<WeightDietIngredient>();
    public List<WeightDietAll.WeightDietAllMeal> mealList = new ArrayList<WeightDietAll.WeightDietAllMeal>();

    /**
     * This class is non-static, so each instance needs an enclosing WeightDietMain.
     */
    public class WeightNutritionTrip {

        public String food_icon;
        public String food_speaking;
        public String expert_icon;
        public String expert_speaking;
    }
}
