// Stand-in for the shoudu utils library: date formatting.
package com.shoudu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VeDate {

    public static String dateToStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }
}
