/*
 * Read-only data for one ranked row, as drawn by AssistedFoodTopListAdapter.
 */
package com.prirerix.home.main.assistedfood;

public interface IAssistedFoodTopListBean {
    String getTitle();
    String getPic();
    int getPopularity();
    String getId();
    String getUId();
    String getFace();
    String getUname();
}
