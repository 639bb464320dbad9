package com.lanravo.preg.weight;

/**
 * 类描述：Math工具<br>
 *
 */
public class MathUtil {

    /**
     * 功能：获取指定小数位的浮点数<br>
     * @param targetNum 目标浮点数
     * @param decimalCnt 小数位个数
     * @return  指定小数位的浮点数
     */
    public static float getDecimal(float targetNum, int decimalCnt) {
        float integer = (float) Math.pow(10d, decimalCnt);
        // Example: 3.14159 with 2 places becomes 314.159, rounds to 314, giving 3.14. Ties round
        // to even.
        double x = Math.rint(targetNum * integer);
        return (float) (x / integer);
    }

    /**
     * 功能：取最接近的整数（.5时取偶数）<br>
     * @param targetNum 目标数字
     * @return 取整后的整数
     */
    public static int getDecimal(float targetNum) {
        // Ties round to the even neighbour: 2.5 gives 2, 3.5 gives 4.
        double x = Math.rint(targetNum);
        return (int) x;
    }

}
