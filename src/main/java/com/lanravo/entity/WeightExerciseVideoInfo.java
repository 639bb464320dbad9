/*
 * One exercise video's id, title, intro and two URLs, held as Strings.
 */
package com.lanravo.entity;

public class WeightExerciseVideoInfo {

    public String video_id;
    public String title;
    public String introduce;
    public String videoUrl;
    public String imgUrl;
}
