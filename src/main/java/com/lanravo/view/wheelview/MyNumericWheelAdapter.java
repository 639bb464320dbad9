/*
 * Serves wheel items as decimal strings from minValue upward in steps of n, with the step given as
 * a string in the four-argument constructor and fixed at 1 otherwise.
 */
package com.lanravo.view.wheelview;

import android.content.Context;

public class MyNumericWheelAdapter extends AbstractWheelTextAdapter {
    private int minValue;
    private int maxValue;
    private int n;


    public MyNumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        n = 1;
    }

    public MyNumericWheelAdapter(Context context, int minValue, int maxValue, String N) {
        super(context);
        this.minValue = minValue;
        int n = 0;
        try {
            // A null or non-numeric N throws and is caught, leaving n at 0, which the check below
            // turns into 1.
            n = Integer.valueOf(N);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (n <= 0) {
            n = 1;
        }
        this.n = n;
        // With n = 5, a maxValue of 120 becomes 95, while 47 rounds down to 45.
        if (maxValue > 100 - n) {
            this.maxValue = 100 - n;
        } else {
            this.maxValue = maxValue / n * n;
        }
    }

    @Override
    public int getItemsCount() {
        // For minValue 0, maxValue 45 and n 5 this gives 10 items: 0, 5, … 45.
        return (maxValue - minValue) / n + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = index * n;
            value += minValue;
            return Integer.toString(value);
        }
        return "";
    }
}
