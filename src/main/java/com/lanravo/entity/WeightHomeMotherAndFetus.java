/*
 * Home screen data split into four nested groups (mother data, baby data, web page URLs and base
 * texts), each created at construction so none of the four fields starts null. The groups are
 * non-static inner classes, so they are built from this outer instance. All their values are
 * Strings, including flags and day counts.
 */
package com.lanravo.entity;

public class WeightHomeMotherAndFetus {

    public WeightHomeMother motherData = new WeightHomeMother();
    public WeightHomeFetus babyData = new WeightHomeFetus();
    public WeightHomeH5url h5Url = new WeightHomeH5url();
    public WeigthBaseData baseData = new WeigthBaseData();

    public class WeightHomeMother {

        public String weight;
        public String isWeightToday;
        public String title ;
        public String intervalDays;
        public String realPregDays;
        public String isAntenatalData;
        public String adviceDesc;
        public String imgUrl;
    }

    public class WeightHomeFetus {

        public String weight;
        public String isBabyBirthed;
        public String title;
        public String intervalDays;
        public String babySkipDesc;
        public String isPcuData;
        public String adviceDesc;
        public String imgUrl;
    }

    public class WeightHomeH5url {

        public String smartscale_explain;
        public String smartscale_exchange;
        public String smartscale_buy;
        public String smartscale_protocol;
    }

    public class WeigthBaseData{
        public String disturbNum;
        public String disturbTip;
        public String buyTitle;
        public String buyDesc;
    }
}
