/*
 * Translates raw error codes into compact numbered ranges using three independent lookup tables,
 * one per target range. Each method is a static switch with no shared state, so callers choose the
 * table that fits the code's source and can call them in any order. A code that has no entry in a
 * table comes back unchanged, so a result outside the target range means the input was not listed.
 * The same input can map differently per table: 40004 gives 2002 from the 2000-range table and
 * 4007 from the 4000-range table.
 */
package com.ad.sesdk.errcode;

public class ErrorCodeMapper {

    /**
     * Four-digit codes between 3001 and 6000 map to 1001 through 1050; for example 4006 returns
     * 1005 and 6000 returns 1050. Cases are matched by value, so their listing order does not
     * change any result.
     */
    public static int mapCodeTo1000Range(int errCode) {
        switch (errCode) {
            case 5009: return 1026;
            case 5010: return 1027;
            case 3001: return 1001;
            case 3003: return 1002;
            case 4001: return 1003;
            case 4003: return 1004;
            case 5030: return 1044;
            case 5043: return 1049;
            case 6000: return 1050;
            case 4006: return 1005;
            case 4007: return 1006;
            case 4008: return 1007;
            case 4009: return 1008;
            case 4010: return 1009;
            case 4011: return 1010;
            case 4013: return 1011;
            case 4014: return 1012;
            case 4015: return 1013;
            case 4016: return 1014;
            case 4017: return 1015;
            case 4018: return 1016;
            case 4019: return 1017;
            case 4020: return 1018;
            case 4021: return 1019;
            case 5001: return 1020;
            case 5002: return 1021;
            case 5003: return 1022;
            case 5004: return 1023;
            case 5005: return 1024;
            case 5006: return 1025;
            case 5012: return 1028;
            case 5013: return 1029;
            case 5014: return 1030;
            case 5015: return 1031;
            case 5016: return 1032;
            case 5017: return 1033;
            case 5018: return 1034;
            case 5019: return 1035;
            case 5020: return 1036;
            case 5021: return 1037;
            case 5022: return 1038;
            case 5024: return 1039;
            case 5025: return 1040;
            case 5026: return 1041;
            case 5027: return 1042;
            case 5028: return 1043;
            case 5032: return 1045;
            case 5033: return 1046;
            case 5034: return 1047;
            case 5035: return 1048;
            // Unlisted codes such as 5011 or 5023 pass through unchanged instead of being mapped
            // to a fallback value.
            default:   return errCode;
        }
    }

    /**
     * Accepts five-digit codes, small negatives and three-digit codes, mapping each to 2001
     * through 2050; for example -10 returns 2030 and 612 returns 2050.
     */
    public static int mapCodeTo2000Range(int errCode) {
        switch (errCode) {
            case 20001: return 2001;
            case 40004: return 2002;
            case 40005: return 2003;
            case 40006: return 2004;
            case 40007: return 2005;
            case 40008: return 2006;
            case 40009: return 2007;
            case 40013: return 2008;
            case 40016: return 2009;
            case 40018: return 2010;
            case 40019: return 2011;
            case 40020: return 2012;
            // 40031 sits between 40020 and 40022 here, so it takes 2013 and 40022 takes 2014; in
            // this table the results follow listing order, not input order.
            case 40031: return 2013;
            case 40022: return 2014;
            case 40024: return 2015;
            case 40025: return 2016;
            case 40026: return 2017;
            case 40029: return 2018;
            case 40042: return 2019;
            case 50001: return 2020;
            case 60007: return 2021;
            // Negative inputs are mapped too, but -9 has no entry and comes back as -9.
            case -1:    return 2022;
            case -2:    return 2023;
            case -3:    return 2024;
            case -4:    return 2025;
            case -5:    return 2026;
            case -6:    return 2027;
            case -7:    return 2028;
            case -8:    return 2029;
            case -10:   return 2030;
            case -11:   return 2031;
            case -12:   return 2032;
            case 101:   return 2033;
            case 102:   return 2034;
            case 103:   return 2035;
            case 107:   return 2036;
            case 108:   return 2037;
            case 109:   return 2038;
            case 601:   return 2039;
            case 602:   return 2040;
            case 603:   return 2041;
            case 604:   return 2042;
            case 605:   return 2043;
            case 606:   return 2044;
            case 607:   return 2045;
            case 608:   return 2046;
            case 609:   return 2047;
            case 610:   return 2048;
            case 611:   return 2049;
            case 612:   return 2050;
            // Unlisted codes, including 0, come back as given.
            default:    return errCode;
        }
    }

    /**
     * Maps five- and six-digit codes to 4004 through 4022; for example 310001 returns 4012 and
     * 330004 returns 4022.
     */
    public static int mapCodeTo4000Range(int errCode) {
        switch (errCode) {
            case 40001:  return 4004;
            case 40002:  return 4005;
            case 40003:  return 4006;
            case 40004:  return 4007;
            case 100001: return 4008;
            case 100002: return 4009;
            case 100003: return 4010;
            case 100004: return 4011;
            case 310001: return 4012;
            case 310002: return 4013;
            case 310003: return 4014;
            case 310004: return 4015;
            case 310005: return 4016;
            case 320002: return 4017;
            case 320003: return 4018;
            case 330001: return 4019;
            case 330002: return 4020;
            case 330003: return 4021;
            case 330004: return 4022;
            // An unlisted input passes through, so 40005 returns 40005 here even though the
            // 2000-range table maps it to 2003.
            default:     return errCode;
        }
    }
}
