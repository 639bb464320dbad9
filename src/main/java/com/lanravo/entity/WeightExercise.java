/*
 * Exercise suggestion with sport, advice, weather, video id and links, and a play-enable flag, all
 * held as Strings.
 */
package com.lanravo.entity;

public class WeightExercise {

    public String sport_desc;
    public String sport_name;
    public String sport_id;
    public String healthAdviceDesc;
    public String weather;
    public String temperature;
    public String video_id;
    public String videoUrl;
    public String imgUrl;
    public String pregWeekDaysDesc;
    public String enableVideoPlay;
}
